package tests.injection

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.storage2.MediaKind
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The content importer as the app's component binds it: a file opens in a viewer by its type. */
@RunWith(RobolectricTestRunner::class)
class ContentImporterTest {

    private val importer = (ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent).contentImporter()

    @Test
    fun `a spreadsheet is told apart from a document and opens in a viewer that may read it`() = runBlocking {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        val sheet = Uri.parse("file:///sdcard/Download/costs.xlsx")
        assertEquals(MediaKind.SPREADSHEET, importer.openSource(sheet))
        assertEquals(MediaKind.DOCUMENT, importer.openSource(Uri.parse("file:///sdcard/Download/letter.docx")))
        assertEquals(MediaKind.UNKNOWN, importer.openSource(Uri.parse("file:///sdcard/Download/notes")))

        val intent = importer.importUri(sheet) as Intent
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(sheet, intent.data)
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", intent.type)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @Test
    fun `shared files reach the receiver in the stream list`() = runBlocking {
        val photo = Uri.parse("file:///sdcard/DCIM/photo.jpg")
        val intent = importer.importFiles(listOf(photo)) as Intent
        @Suppress("DEPRECATION")
        assertEquals(listOf(photo), intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
