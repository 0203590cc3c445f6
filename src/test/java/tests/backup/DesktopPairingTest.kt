package tests.backup

import androidx.test.core.app.ApplicationProvider
import app.backup.BackupBindings
import app.di.AppSingletonComponent
import backend.DesktopRelay
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.core.api.model.desktop.CheckReceiverStatusData
import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.common.util.NetworkRequest
import desktop.CheckReceiverStatusResponse
import desktop.DesktopRequest
import desktop.PairWithDesktopResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pairing a desktop by its activation code and talking to it over the relay, through the component's DesktopApi. */
@RunWith(RobolectricTestRunner::class)
class DesktopPairingTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val api = BackupBindings.desktopApi(component)
    private val desktop = DesktopRelay.Desktop("Office PC", "pc-1", "secret-1", "192.168.1.5", "HomeWifi")

    @Before
    fun setUp() {
        server.desktopRelay.desktops["123456"] = desktop
    }

    private fun <T> last(call: () -> Flow<NetworkRequest<T>>): NetworkRequest<T> = runBlocking { call().last() }

    @Test
    fun `a desktop paired by its activation code answers a status request over its channels`() {
        val phone = PairQRCodeData("Pixel", "android-1", "192.168.1.9", "HomeWifi")
        val paired = (last { api.pairByQrCode("123456", phone, "android-1") } as NetworkRequest.Success).value
        assertEquals(PairWithDesktopResponse("secret-1", "pc-1", "Office PC", "192.168.1.5", "HomeWifi"), paired)
        assertTrue(server.desktopRelay.pairings.getValue("123456").contains("android-1"))

        val notified = last { api.notifyDesktop(NotifyDesktopData("Pixel", "android-1", "192.168.1.9", "HomeWifi", "123456", "android", "secret-1")) }
        assertTrue(notified is NetworkRequest.Success)
        assertTrue(server.desktopRelay.notifications.single().contains("\"activation_code\":\"123456\""))

        val channels = (last { api.registerDevice("secret-1", "pc-1") } as NetworkRequest.Success).value
        val status = PublishData.CheckReceiverStatus(CheckReceiverStatusData("secret-1", "pc-1", "192.168.1.9", "HomeWifi"))
        assertTrue(last { api.publishItem(channels.mobileChannel.publishToTopic, "android-1", status) } is NetworkRequest.Success)
        assertTrue(server.desktopRelay.waiting(channels.mobileChannel.publishToTopic).single().contains("192.168.1.9"))

        // The desktop answers on its own topic, which the phone's subscription reads.
        server.desktopRelay.publish(channels.wpfChannel.publishToTopic, "pc-1",
            """{"type":"connectionDetailsResponse","payload":{"ipAddress":"192.168.1.5","port":5566}}""")
        val answers = (last { api.fetchPairCode(channels.mobileChannel.listenOnSubscription) } as NetworkRequest.Success).value
        assertEquals(listOf<DesktopRequest>(DesktopRequest.CheckReceiverStatus(CheckReceiverStatusResponse("192.168.1.5", 5566))), answers)
        assertEquals(emptyList<DesktopRequest>(), (last { api.fetchPairCode(channels.mobileChannel.listenOnSubscription) } as NetworkRequest.Success).value)
    }

    @Test
    fun `an unknown activation code or pairing secret is refused`() {
        val refused = last { api.pairByQrCode("654321", PairQRCodeData("Pixel", "android-1", "192.168.1.9", "HomeWifi"), "android-1") }
        assertEquals(404, (refused as NetworkRequest.Error).httpError)
        assertEquals(401, (last { api.registerDevice("wrong", "pc-1") } as NetworkRequest.Error).httpError)
    }
}
