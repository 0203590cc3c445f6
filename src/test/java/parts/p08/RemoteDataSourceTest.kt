package parts.p08

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account.FeedbackInfo
import app.account.FeedbackStatus
import app.backup.RemoteDataSource
import app.config.AppConfigProvider
import app.data.network.HttpClientModule
import app.data.network.RetrofitModule
import app.device.DeviceSensitiveDataProvider
import app.dispatch3.DispatcherProvider
import app.inject.SensitiveDataProvider
import app.json.JsonParser
import app.mapper.FeedbackMapper
import app.mapper.QueryBuilder
import app.mapper.RequestPreprocessor
import app.result.Result2
import backend.BackendRedirect
import backend.ReplacementBackend
import com.zalrozo.beam.core.data.network.api.CoreApiService
import hv.ApiHeaderInterceptor
import hv.LoggingConfig
import json.MoshiFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteDataSourceTest {

    private val server = ReplacementBackend()

    private val appConfiguration = AppConfigProvider(
        ApplicationProvider.getApplicationContext<Context>(),
        SensitiveDataProvider { object : DeviceSensitiveDataProvider { override fun getId() = "device-8" } }
    ).createAppConfiguration()

    private val source by lazy {
        val client = HttpClientModule().createClient(ApiHeaderInterceptor(appConfiguration), LoggingConfig(appConfiguration))
        val api = RetrofitModule().createRetrofit(client, MoshiFactory.newBuilder(), appConfiguration).create(CoreApiService::class.java)
        RemoteDataSource(
            api, FeedbackMapper(), notUsed(QueryBuilder::class.java), notUsed(RequestPreprocessor::class.java),
            appConfiguration, DispatcherProvider(), JsonParser.MoshiParser()
        )
    }

    private val feedback = FeedbackInfo(3, "a@b.test", "app.id", "android", "Pixel", "15", "backup", null, "upload")

    @Before
    fun setUp() {
        server.start()
        System.setProperty(BackendRedirect.SETTING, server.url)
    }

    @After
    fun tearDown() {
        System.clearProperty(BackendRedirect.SETTING)
        server.stop()
    }

    @Test
    fun feedbackReachesTheBackendAndMapsToSuccess() {
        val results = runBlocking { source.resolveConflict(feedback).toList() }

        assertEquals(listOf(Result2.Loading, Result2.Success(FeedbackStatus(1, "feedback stored"))), results)
        val form = server.received.single().form
        assertEquals("a@b.test", form["email"])
        assertEquals("backup", form["tag"])
        assertEquals("", form["details"])
    }

    @Test
    fun networkErrorMapsToTheErrorState() {
        server.stop()

        val results = runBlocking { source.resolveConflict(feedback).toList() }

        assertEquals(listOf(Result2.Loading, Result2.Failure(true, null, null)), results)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> notUsed(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> error("not used: ${m.name}") } as T
}
