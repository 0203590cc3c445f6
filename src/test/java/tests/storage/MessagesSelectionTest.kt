package tests.storage

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import org.robolectric.Robolectric
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    @Test
    fun confirmingTheDeleteAsksTheSystemToTrashTheSelection() {
        Robolectric.setupContentProvider(PhoneMediaRequests::class.java, "media")
        val vm = loadedViewModel()
        val events = mutableListOf<NavigationCommand>()
        val collecting = CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }

        vm.onEvent(MediaListAction.OnSelectAllClick)
        settle { vm.currentState.selectionCount == 2 }
        vm.onEvent(MediaListAction.OnDeleteClick(true))
        settle { vm.currentState.dialogConfiguration != null }
        (vm.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog).primaryAction.onClick()
        settle { events.isNotEmpty() }
        collecting.cancel()

        // Android 11 and later trash through the system's request; the dialog is gone.
        assertTrue(events.toString(), events.single() is NavigationCommand.LaunchIntentSender)
        assertEquals(listOf("create_trash_request"), PhoneMediaRequests.calls)
        assertNull(vm.currentState.dialogConfiguration)
    }
}

/** The media provider's side of the system's trash and delete requests: it records each request and answers with the confirmation to launch. */
class PhoneMediaRequests : ContentProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        calls += method
        putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        val calls = mutableListOf<String>()
    }
}
