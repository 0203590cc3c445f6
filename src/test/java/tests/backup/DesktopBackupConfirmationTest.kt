package tests.backup

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupScreenBindings
import app.capability.Capability
import app.contentselection.ContentSelectionUiState.Content
import app.core2.ContentType
import app.di.AppSingletonComponent
import app.selection.confirm.SelectionEvent
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import transfer.TransferEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest

/** The desktop backup's confirmation: the picked files by type, each with its hash, and what removing one does. */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupConfirmationTest {

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val session = component.transferSession()
    private val dir = File(System.getProperty("java.io.tmpdir"), "desktop-backup-confirm").apply { mkdirs() }

    private fun file(name: String, text: String, type: ContentType, capability: Capability): DataContent {
        val file = File(dir, name).apply { writeText(text) }
        return DataContent(name, file.length(), 0, file.path, DataContentThumbnail.Path(file.path), type, capability)
    }

    private val beach = file("beach.jpg", "sand", ContentType.PICTURE, Capability.PICTURES)
    private val cat = file("cat.jpg", "fur", ContentType.PICTURE, Capability.PICTURES)
    private val notes = file("notes.txt", "todo", ContentType.FILES, Capability.FILES)

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    private fun confirmation() = BackupScreenBindings.backupFilesSelectionConfirmationViewModel(component,
        SavedStateHandle(mapOf("transferMode" to TransferMode.Local(LocalTransferMode.Share))))

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @After
    fun end() { session.clear(); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun `the confirmation lists the picked files by type with their hashes`() {
        session.replaceSelections(mapOf(ContentType.PICTURE to listOf(Content(beach, true), Content(cat, false)),
            ContentType.FILES to listOf(Content(notes, true))))
        val viewModel = confirmation()
        idle()
        val shown = viewModel.state.value.items.map { group -> group.rows.map { it.dataContent.name to it.dataContent.hash } }
        assertEquals(listOf(listOf("beach.jpg" to sha256("sand")), listOf("notes.txt" to sha256("todo"))), shown)
    }

    @Test
    fun `removing the last picked file unselects it and goes back`() {
        session.replaceSelections(mapOf(ContentType.PICTURE to listOf(Content(cat, false), Content(beach, true))))
        val viewModel = confirmation()
        val commands = mutableListOf<Any>()
        viewModel.viewModelScope.launch { viewModel.events.collect { commands += it } }
        idle()

        viewModel.onSelectionEvent(SelectionEvent.ItemSelected(0, beach))
        idle()
        assertEquals(listOf(Content(cat, false), Content(beach, false)), session.selectionsFor(ContentType.PICTURE))
        assertEquals(listOf<Any>(NavigationCommand.NavigateBack), commands)
    }

    @Test
    fun `after the receiver confirms a file, removing the one left unselects that one`() {
        val dune = file("dune.jpg", "dry", ContentType.PICTURE, Capability.PICTURES)
        session.replaceSelections(mapOf(ContentType.PICTURE to listOf(Content(cat, false), Content(beach, true), Content(dune, true))))
        val viewModel = confirmation()
        idle()
        runBlocking { component.dataSenderRepository().emit(TransferEvent.WinBackupHashes(listOf(sha256("sand")))) }
        idle()

        viewModel.onSelectionEvent(SelectionEvent.ItemSelected(0, dune))
        idle()
        assertEquals(listOf("dune.jpg" to false), session.selectionsFor(ContentType.PICTURE).map { it.dataContent.name to it.selected })
    }
}
