package tests.storage

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import addfolder.FolderNameError
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderAction
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderEvent
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The new-folder sheet's name rules, on the view model the component builds: only a free, valid name is handed back, trimmed. */
@RunWith(RobolectricTestRunner::class)
class AddFolderTest {
    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent
    private val viewModel = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null)
        .hiltViewModelMap.getValue(AddFolderViewModel::class.java).get() as AddFolderViewModel

    private fun submitted(name: String): List<Any?> {
        val events = mutableListOf<Any?>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.events.collect { events += it } }
        viewModel.onFoldersLoaded(listOf("Photos", "Docs"))
        viewModel.onUiAction(AddFolderEvent.NameChanged(name))
        viewModel.onUiAction(AddFolderEvent.Submit)
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        return events
    }

    @Test
    fun aFreeNameIsHandedBackTrimmed() {
        assertEquals(listOf(AddFolderAction.Create("Trips")), submitted("  Trips "))
        assertNull(viewModel.state.value.error)
    }

    @Test
    fun emptyInvalidAndTakenNamesAreRefused() {
        assertEquals(emptyList<Any?>(), submitted("   "))
        assertEquals(FolderNameError.EMPTY, viewModel.state.value.error)

        assertEquals(emptyList<Any?>(), submitted("a:b"))
        assertEquals(FolderNameError.INVALID, viewModel.state.value.error)
        assertEquals("A folder name can't contain :", viewModel.state.value.errorMessage)

        assertEquals(emptyList<Any?>(), submitted("photos"))
        assertEquals(FolderNameError.DUPLICATE, viewModel.state.value.error)
        assertEquals("A folder with this name already exists", viewModel.state.value.errorMessage)
    }
}
