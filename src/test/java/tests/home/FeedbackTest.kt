package tests.home

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account.FeedbackStatus
import app.backup.RemoteDataSource
import app.config.AppConfigProvider
import app.data.network.HttpClientModule
import app.data.network.RetrofitModule
import app.device.AndroidDeviceInfoProvider
import app.device.DeviceSensitiveDataProvider
import app.dispatch3.DispatcherProvider
import app.feedback2.FeedbackReporter
import app.format3.DateFormatterImpl
import app.inject.SensitiveDataProvider
import app.json.JsonParser
import app.logging3.LogFileManager
import app.mapper.FeedbackMapper
import app.mapper.QueryBuilder
import app.mapper.RequestPreprocessor
import app.reminder2.SubscriptionPrefs
import app.result.Result2
import backend.ReplacementBackend
import com.zalrozo.beam.core.data.network.api.CoreApiService
import hv.ApiHeaderInterceptor
import hv.LoggingConfig
import json.MoshiFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import osversion.OsVersionChecker
import java.lang.reflect.Proxy

/** The feedback form's message, e-mail and logs, sent to the backend (its replacement on loopback). */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val configuration = AppConfigProvider(
        context, SensitiveDataProvider { object : DeviceSensitiveDataProvider { override fun getId() = "device-1" } }
    ).createAppConfiguration()

    private inline fun <reified T> notUsed(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used: ${m.name}") } as T

    @Test
    fun feedbackWithLogsReachesTheBackendAndTheLogStartsAfresh() {
        val client = HttpClientModule().createClient(ApiHeaderInterceptor(configuration), LoggingConfig(configuration))
        val api = RetrofitModule().createRetrofit(client, MoshiFactory.newBuilder(), configuration).create(CoreApiService::class.java)
        val backend = RemoteDataSource(api, FeedbackMapper(), notUsed<QueryBuilder>(), notUsed<RequestPreprocessor>(),
            configuration, DispatcherProvider(), JsonParser.MoshiParser())
        val devices = AndroidDeviceInfoProvider(context, OsVersionChecker())
        val logs = LogFileManager(context, DateFormatterImpl(object : datetime.DateTimeProvider {}), devices, configuration, DispatcherProvider())
        val reporter = FeedbackReporter(devices, configuration, backend, notUsed<SubscriptionPrefs>(), logs)

        val results = runBlocking {
            logs.addLine("copied 3 files")
            @Suppress("UNCHECKED_CAST")
            (reporter.save("me@mail.test", "Great app", "feedback", true) as Flow<Result2>).toList()
        }

        assertEquals(Result2.Success(FeedbackStatus(1, "feedback stored")), results.last())
        val form = server.received.single().form
        assertEquals("me@mail.test", form["email"])
        assertEquals("feedback", form["tag"])
        val info = configuration.applicationInfo
        assertEquals("User Wrote : Great app<br/>Source : NA<br/>App Version : ${info.version} (${info.versionCode})", form["scenario"])
        assertTrue(form["details"]!!.contains("copied 3 files"))
        assertTrue(runBlocking { logs.readLog() }.contains("copied 3 files").not())
    }
}
