package tests.share

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.core2.ContentType
import app.di.AppSingletonComponent
import app.share.ShareBindings
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationEvent
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import content.Content
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The picked files' confirmation: it shows the picked files by type, keeps only those when confirmed, and closes when none is left. */
@RunWith(RobolectricTestRunner::class)
class SelectionConfirmationTest {

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val session = component.shareSession()

    private fun file(name: String, type: ContentType, capability: Capability) =
        DataContent(name, 10, 0, "/sdcard/$name", DataContentThumbnail.Path("/sdcard/$name"), type, capability)

    private val beach = file("beach.jpg", ContentType.PICTURE, Capability.PICTURES)
    private val cat = file("cat.jpg", ContentType.PICTURE, Capability.PICTURES)
    private val song = file("song.mp3", ContentType.AUDIO, Capability.AUDIOS)

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun confirmingKeepsThePickedFilesByType() {
        session.putEvents(ContentType.PICTURE, listOf(Content(beach, true), Content(cat, false)))
        session.putEvents(ContentType.AUDIO, listOf(Content(song, false)))
        val viewModel = ShareBindings.selectionConfirmationViewModel(component)
        idle()
        assertEquals(listOf(listOf(Content(beach, true))), viewModel.currentState.data.map { it.rows })

        viewModel.onEvent(SelectionConfirmationEvent.ConfirmEvent)
        idle()
        assertEquals(mapOf(ContentType.PICTURE to listOf(beach)), runBlocking { session.loadSnapshot() })
    }

    @Test
    fun deselectingTheLastPickedFileCloses() {
        session.putEvents(ContentType.PICTURE, listOf(Content(beach, true)))
        val viewModel = ShareBindings.selectionConfirmationViewModel(component)
        val commands = mutableListOf<NavigationCommand>()
        viewModel.viewModelScope.launch { viewModel.events.collect { commands += it } }
        idle()

        viewModel.onEvent(SelectionConfirmationEvent.DeselectItemEvent(0, beach))
        idle()
        assertEquals(listOf(Content(beach, false)), session.findEventsFor(ContentType.PICTURE))
        assertEquals(listOf(NavigationCommand.NavigateBack), commands)
    }
}
