package tests.backup

import androidx.test.core.app.ApplicationProvider
import app.account.FeedbackInfo
import app.backup.RemoteDataSource
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import app.dispatch3.DispatcherProvider
import app.json.JsonParser
import app.mapper.FeedbackMapper
import app.mapper.QueryBuilder
import app.mapper.RequestPreprocessor
import app.result.Result2
import backend.ReplacementBackend
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteDataSourceTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    private val source by lazy {
        RemoteDataSource(
            component.coreApiService(), FeedbackMapper(), notUsed(QueryBuilder::class.java), notUsed(RequestPreprocessor::class.java),
            component.appConfiguration(), DispatcherProvider(), JsonParser.MoshiParser()
        )
    }

    private val feedback = FeedbackInfo(3, "a@b.test", "app.id", "android", "Pixel", "15", "backup", null, "upload")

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
