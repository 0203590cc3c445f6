package tests.storage

import android.content.ContentValues
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.brabedor.datatransferapp.filesharing.App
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
}
