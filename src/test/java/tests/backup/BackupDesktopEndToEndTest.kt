package tests.backup

import android.os.Environment
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupScreenBindings
import app.capability.Capability
import app.context.SenderPacket
import app.contentselection.ContentSelectionUiState.Content
import app.core2.ContentType
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import app.nav.common.DialogResult
import app.selection.confirm.SelectionEvent
import app.ui.util.NavigationCommand
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import desktop.CheckReceiverStatusResponse
import injection.modules.AndroidContextHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.transfer.takeAppPort
import java.io.File
import java.nio.channels.FileLock
import kotlin.random.Random

/**
 * A desktop backup over the direct link: the phone connects to the desktop that answered with its address, the sending screen
 * sends the picked picture, and the desktop saves it and ends the transfer, which the sending screen reports as done.
 * The desktop is played by the engine's own receiving side, in an object graph (and on a link) of its own.
 */
@RunWith(RobolectricTestRunner::class)
class BackupDesktopEndToEndTest : DesktopLoopback() {

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("waited for: $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun `the picked picture reaches the desktop and the sending screen reports done`() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-1")
        // The desktop listens and answers the paired desktop's screen with its address; the phone connects, the desktop accepts.
        runBlocking { receiver.setTransferMode(TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)) }
        Thread.sleep(300) // the listener binds its port on its own thread
        val paired = BackupScreenBindings.pairedDeviceViewModel(phone,
            SavedStateHandle(mapOf("name" to "Office PC", "token" to "secret-1", "deviceId" to "pc-1")))
        val opened = mutableListOf<Any?>()
        paired.viewModelScope.launch { paired.getEvents().collect { opened += it } }
        paired.handleDeviceStatus(CheckReceiverStatusResponse("127.0.0.1", 5566))
        waitFor("the phone's link") { desktop.smartNetworkManager().isConnected() }
        runBlocking { receiver.handleTransferEvent(SenderPacket.AcceptPacket(setOf(Capability.PICTURES))) }
        waitFor("the file selection") { opened.any { it is DialogResult.Navigate } }

        // The picture picked on the file selection; the confirmation's start button opens the sending screen.
        val photo = File(app.cacheDir, "beach.jpg").apply { writeBytes(Random(5).nextBytes(40_000)) }
        phone.transferSession().replaceSelections(mapOf(ContentType.PICTURE to listOf(Content(
            DataContent(photo.name, photo.length(), 0, photo.path, DataContentThumbnail.Path(photo.path), ContentType.PICTURE, Capability.PICTURES), true))))
        val local = SavedStateHandle(mapOf("transferMode" to TransferMode.Local(LocalTransferMode.Share)))
        val confirmation = BackupScreenBindings.backupFilesSelectionConfirmationViewModel(phone, local)
        val commands = mutableListOf<Any>()
        confirmation.viewModelScope.launch { confirmation.events.collect { commands += it } }
        waitFor("the confirmation's list") { confirmation.state.value.items.isNotEmpty() }
        confirmation.onSelectionEvent(SelectionEvent.Dismiss)
        waitFor("the sending screen") { commands.any { it is NavigationCommand.Navigate } }
        val sending = BackupScreenBindings.backupSendingViewModel(phone, local)
        waitFor("the end of the transfer") { sending.state.value.isCompleted && sending.state.value.dialogConfiguration != null }

        assertEquals("Backup successfully completed", (sending.state.value.dialogConfiguration as DialogConfiguration.SimpleDialog).title)
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walkTopDown().single { it.name == photo.name }
        assertArrayEquals(photo.readBytes(), saved.readBytes())
    }
}
