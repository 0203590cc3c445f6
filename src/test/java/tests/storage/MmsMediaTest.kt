package tests.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.dispatch3.DispatcherProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mms.MmsMediaSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone's MMS store as the telephony provider serves it: a photo and a text in one message, a video in another. */
class PhoneMmsProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        if (uri.pathSegments.firstOrNull() == "part") MatrixCursor(arrayOf("_id", "ct", "name", "mid")).apply {
            addRow(arrayOf("7", "image/jpeg", "beach.jpg", "1"))
            addRow(arrayOf("8", "text/plain", "text_0.txt", "1"))
            addRow(arrayOf("9", "video/mp4", "party.mp4", "2"))
        } else MatrixCursor(arrayOf("_id", "date")).apply {
            addRow(arrayOf("1", 1_700_000_000L))
            addRow(arrayOf("2", 1_700_000_100L))
        }
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun getType(uri: Uri): String? =
        mapOf("7" to "image/jpeg", "8" to "text/plain", "9" to "video/mp4")[uri.lastPathSegment]
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /** Registers the store and the bytes of its parts: 3 KiB of photo, a short text, 6 KiB of video. */
        fun install() {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            Robolectric.setupContentProvider(PhoneMmsProvider::class.java, "mms")
            listOf("7" to 3 * 1024, "8" to 10, "9" to 6 * 1024).forEach { (id, size) ->
                shadowOf(context.contentResolver).registerInputStream(Uri.parse("content://mms/part/$id"), ByteArrayInputStream(ByteArray(size)))
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class MmsMediaTest {

    @Test
    fun onlyTheMediaPartsAreCopiedAndDatedByTheirMessage() = runBlocking {
        PhoneMmsProvider.install()
        val media = MmsMediaSource(ApplicationProvider.getApplicationContext(), DispatcherProvider()).loadMedia().first()

        // The text part is left out; the photo and the video keep their copy's size, their message's date (seconds to ms) and the MMS album.
        assertEquals(listOf("image/jpeg" to 3072L, "video/mp4" to 6144L), media.map { it.mimeType to it.size })
        assertEquals(listOf(1_700_000_000_000L, 1_700_000_100_000L), media.map { it.dateModified })
        assertEquals(setOf("MMS"), media.map { it.bucketName }.toSet())
        assertEquals(listOf(1, 3), media.map { it.mediaType })
    }
}
