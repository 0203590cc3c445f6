package parts.p05m

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.storage4.MessagesScreenBindings
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The messages view model's selection and delete rules over the phone's MMS photo and video. */
@RunWith(RobolectricTestRunner::class)
class MessagesSelectionTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun loadedViewModel(): MessagesViewModel {
        PhoneMmsProvider.install()
        val vm = MessagesScreenBindings.viewModel(app.component as AppSingletonComponent, MessagesViewModel::class.java,
            SavedStateHandle()) as MessagesViewModel
        settle { vm.currentState.mediaList.isNotEmpty() }
        return vm
    }

    private fun settle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun selectAllSelectsEveryMediaAndASecondTapClearsThem() {
        val vm = loadedViewModel()

        vm.onEvent(MediaListAction.OnSelectAllClick)
        settle { vm.currentState.selectionCount == 2 }
        assertTrue(vm.currentState.isSelectionModeEnabled && vm.currentState.isAllMediaSelected)
        assertTrue(vm.currentState.mediaList.filterIsInstance<MediaEntity>().all { it.isSelected })

        vm.onEvent(MediaListAction.OnSelectAllClick)
        settle { vm.currentState.selectionCount == 0 }
        assertEquals(false, vm.currentState.isSelectionModeEnabled)
        assertTrue(vm.currentState.mediaList.filterIsInstance<MediaEntity>().none { it.isSelected })
    }

    @Test
    fun deleteAsksForConfirmationOnlyWhenSomethingIsSelected() {
        val vm = loadedViewModel()

        vm.onEvent(MediaListAction.OnDeleteClick(true))
        settle()
        assertNull(vm.currentState.dialogConfiguration)

        vm.onEvent(MediaListAction.OnSelectAllClick)
        settle { vm.currentState.selectionCount == 2 }
        vm.onEvent(MediaListAction.OnDeleteClick(true))
        settle { vm.currentState.dialogConfiguration != null }
        assertNotNull(vm.currentState.dialogConfiguration)
    }
}
