package tests.backend

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import backend.ReplacementBackend
import com.zalrozo.beam.core.data.network.api.CoreApiService
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BackendConfigurationTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val app = ApplicationProvider.getApplicationContext<App>()

    private val api: CoreApiService get() = (app.component as AppSingletonComponent).coreApiService()

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
    }

    @Test
    fun configurationComesFromTheReplacementWithTheAppsIdentity() {
        server.configuration = """{"ad_limitations":{"action":2,"cache_ad":false,"time":30},""" +
            """"mediation":{"share":{"banner":{"id":"b-1","network":"max","threshold":5,"unit":"banner"},""" +
            """"rewarded":null,"static_interstitial":null,"native":null}},"flags":{"share":{"new_ui":true}}}"""

        val dto = runBlocking { api.configuration(platform = "android", appPackage = "com.brabedor.datatransferapp.filesharing", versionNumber = "3.9.21") }

        assertEquals(2, dto.adLimitations!!.action)
        assertEquals("b-1", dto.mediation!!.share!!.banner!!.id)
        assertNull(dto.mediation!!.clone)
        assertEquals(mapOf("new_ui" to true), dto.experiments!!.share)
        val sent = server.received.single()
        assertEquals("main-api.example", sent.host)
        assertEquals("android", sent.query["platform"])
        assertEquals("device-7", sent.headers["X-authorization"])
        assertEquals("3.9.21_987", sent.headers["X-application-version"])
        assertEquals("com.brabedor.datatransferapp.filesharing", sent.headers["X-identifier"])
    }

    @Test
    fun transferRelayHandsTheSendersCodeToTheReceiver() {
        val relay = (app.component as AppSingletonComponent).remoteService()

        val sender = runBlocking { relay.connectionCode(type = "1", deviceName = "Acme X1", platform = "Android", appVersion = "3.9.21") }
        val code = sender.connectionInfo!!.activationCode.toString()
        val receiver = runBlocking { relay.verifyConnection("2", "Pixel", "Android", code, "3.9.21").string() }

        assertEquals(1, sender.success)
        assertTrue(receiver, receiver.contains(""""name":"Acme X1""""))
        assertEquals(code, server.received.last().query["activation_code"])
    }

    @Test
    fun unreachableBackendFailsTheCallWithAnIOException() {
        server.stop()
        val failure = runCatching { runBlocking { api.configuration(platform = "android", appPackage = "p", versionNumber = "1") } }.exceptionOrNull()
        assertTrue(failure.toString(), failure is IOException)
        server.start()
    }
}
