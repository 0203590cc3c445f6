package parts.p08

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupBindings
import app.backup.BackupScreenBindings
import app.di.AppSingletonComponent
import backend.DesktopRelay
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEvent
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parts.backendRule

/** Backing up to the paired desktop closes its session at the relay, then asks the desktop over its channel whether it can receive. */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupSessionTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `backing up closes the paired desktop's session and sends it a status check`() {
        // The desktop shows its code, the phone pairs with it and stores the channel the desktop listens on.
        server.desktopRelay.desktops["123456"] = DesktopRelay.Desktop("Office PC", "pc-1", "secret-1", "192.168.1.5", "HomeWifi")
        val api = BackupBindings.desktopApi(component)
        runBlocking { api.pairByQrCode("123456", PairQRCodeData("Pixel", "android-1", "192.168.1.9", "HomeWifi"), "android-1").last() }
        val channels = (runBlocking { api.registerDevice("secret-1", "pc-1").last() } as NetworkRequest.Success).value
        component.keyValueStore().store("desktop_mobile_publish_to_topic", channels.mobileChannel.publishToTopic)
        component.keyValueStore().store("desktop_mobile_listen_subscription", channels.mobileChannel.listenOnSubscription)

        Settings.Secure.putString(component.context().contentResolver, Settings.Secure.ANDROID_ID, "android-1")
        val viewModel = BackupScreenBindings.pairedDeviceViewModel(component,
            SavedStateHandle(mapOf("name" to "Office PC", "token" to "secret-1", "deviceId" to "pc-1")))
        viewModel.onEvent(PairedDeviceEvent.BackupDataClicked.INSTANCE)
        val deadline = System.currentTimeMillis() + 10_000
        while (server.desktopRelay.waiting(channels.mobileChannel.publishToTopic).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }

        assertEquals(listOf("pc-1"), server.desktopRelay.closedSessions)
        val check = server.desktopRelay.waiting(channels.mobileChannel.publishToTopic).single()
        assertTrue(check, check.contains("\"secret-1\"") && check.contains("\"pc-1\""))
    }
}
