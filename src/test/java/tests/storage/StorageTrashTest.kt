package tests.storage

import android.content.ContentValues
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.media.model.DateModel
import app.storage4.VaultScreenBindings
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import tests.clickText
import tests.screenTexts
import tests.waitForText

/** The trash, opened from the storage home. */
@RunWith(RobolectricTestRunner::class)
class StorageTrashTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTrashListsTheTrashedFile() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val sdcard = screenshotsPhone()
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("primary", sdcard, "Internal storage", Process.myUserHandle(), "mounted").setIsPrimary(true).build())
        val trashed = File(sdcard, "Documents/.trashed-old_report.pdf").apply { parentFile!!.mkdirs(); writeText("report") }
        app.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put("_display_name", "old_report.pdf"); put("title", "old_report"); put("_size", 6L); put("is_trashed", 1)
            put("_data", trashed.absolutePath); put("date_added", 90L); put("date_modified", 90L)
            put("mime_type", "application/pdf"); put("bucket_display_name", "Documents")
        })
        val root = storageHome()
        root.waitForText("TRASH")
        root.clickText("TRASH")
        root.waitForText("6B")

        // The trash's bar, and the trashed report's six bytes.
        assertEquals(listOf("Trash", "6B"), root.screenTexts().filter { it in setOf("Trash", "6B") })
    }

    @Test
    fun sortingTheTrashBySizeGroupsItBySize() {
        trashedReport()
        val app = ApplicationProvider.getApplicationContext<App>()
        val trash = VaultScreenBindings.viewModel(app.component as AppSingletonComponent, TrashViewModel::class.java, SavedStateHandle()) as TrashViewModel
        fun header() = trash.currentState.mediaList.filterIsInstance<DateModel>().firstOrNull()?.date
        repeat(100) { if (header() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        trash.handleMediaListEvent(MediaListAction.OnSortBySize(LazyGridState()))
        repeat(100) { if (header() != "SMALL") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        // The six-byte report is a small file, under the size grouping's header instead of its month's.
        assertEquals("SMALL", header())
    }
}
