package tests.backup

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupBindings
import app.backup.BackupScreenBindings
import app.di.AppSingletonComponent
import app.nav.common.DialogResult
import backend.DesktopRelay
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceEvent
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.transfer.common.model.TransferMode
import destinations3.BackupFilesSelectionScreenDestination
import destinations3.LabeledDirection
import java.time.Duration
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule

/**
 * Backing up to the paired desktop closes its session at the relay and asks the desktop over its channel whether it can
 * receive; a desktop with no port of its own gets the files through a remote activation, so the file selection opens in remote mode.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupSessionTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `backing up to a desktop without a port of its own opens the file selection for a remote transfer`() {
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
        val events = mutableListOf<Any?>()
        viewModel.viewModelScope.launch { viewModel.getEvents().collect { events += it } }
        viewModel.onEvent(PairedDeviceEvent.BackupDataClicked.INSTANCE)
        val deadline = System.currentTimeMillis() + 10_000
        while (server.desktopRelay.waiting(channels.mobileChannel.publishToTopic).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }

        assertEquals(listOf("pc-1"), server.desktopRelay.closedSessions)
        val check = server.desktopRelay.waiting(channels.mobileChannel.publishToTopic).single()
        assertTrue(check, check.contains("\"secret-1\"") && check.contains("\"pc-1\""))

        // The desktop answers that it has no port to be reached on; the phone's next pull reads the answer.
        server.desktopRelay.publish(channels.wpfChannel.publishToTopic, "pc-1",
            """{"type":"connectionDetailsResponse","payload":{"ipAddress":"192.168.1.5","port":0}}""")
        val opened = System.currentTimeMillis() + 10_000
        while (events.none { it is DialogResult.Navigate } && System.currentTimeMillis() < opened) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(30)
        }
        val (code, connection) = server.connections.entries.single()
        val route = BackupFilesSelectionScreenDestination.toRoute(TransferMode.Remote(connection.id, code.toInt(), connection.id)).route
        assertEquals(route, ((events.single { it is DialogResult.Navigate } as DialogResult.Navigate).destination.direction as LabeledDirection).route)
    }
}
