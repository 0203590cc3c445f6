package tests.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.content.MediaStoreSource
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import osversion.OsVersionChecker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.LoadResult

/** The device's image table as Robolectric serves it under the "media" authority. */
class ImagesProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _size INTEGER, title TEXT, " +
            "height INTEGER, width INTEGER, _data TEXT, date_added INTEGER, date_modified INTEGER, " +
            "mime_type TEXT, bucket_display_name TEXT)")
    }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        db.query("images", p, s, a, null, null, o)
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert("images", null, values).toString())
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("images", s, a)
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MediaStoreSourceTest {

    @Test
    fun imagesOfMediaStoreAreListedNewestFirstWithTheirFolder() = runBlocking {
        Robolectric.setupContentProvider(ImagesProvider::class.java, "media")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        listOf("a.jpg" to 100L, "b.jpg" to 200L).forEach { (name, added) ->
            context.contentResolver.insert(images, ContentValues().apply {
                put("_display_name", name); put("title", name); put("_size", 10L)
                put("_data", "/sdcard/DCIM/Camera/$name"); put("date_added", added); put("date_modified", added)
                put("mime_type", "image/jpeg"); put("bucket_display_name", "Camera")
                put("width", 4L); put("height", 3L)
            })
        }

        val steps = MediaStoreSource(context, OsVersionChecker()).observeImages().toList()

        assertEquals(LoadResult.Loading, steps[0])
        val media = (steps[1] as LoadResult.Success).data
        assertEquals(listOf("b.jpg", "a.jpg"), media.map { it.name })
        assertEquals(200_000L, media[0].dateAdded)
        assertEquals("Camera", media[0].bucketName)
        assertEquals("$images/2", media[0].mediaUri)
    }
}
