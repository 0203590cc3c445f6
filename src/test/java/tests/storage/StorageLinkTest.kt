package tests.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.account.ModuleType
import app.di.AppSingletonComponent
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.screenTexts
import tests.waitForText

/** The phone's media tables as Robolectric serves them under the "media" authority: images, video, audio and files, by the link's path. */
class PhoneMediaProvider : ContentProvider() {
    private val tables = listOf("images", "video", "audio", "file")
    private val db = SQLiteDatabase.create(null).apply {
        tables.forEach {
            execSQL("CREATE TABLE $it (_id INTEGER PRIMARY KEY, _display_name TEXT, _size INTEGER, title TEXT, height INTEGER, " +
                "width INTEGER, _data TEXT, date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER, bucket_display_name TEXT, " +
                "duration INTEGER, relative_path TEXT, bucket_id INTEGER, orientation INTEGER, datetaken INTEGER, album TEXT, artist TEXT, " +
                "is_trashed INTEGER DEFAULT 0)")
        }
    }
    private fun table(uri: Uri) = tables.firstOrNull { it in uri.pathSegments } ?: "file"
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        db.query(table(uri), p, s, a, null, null, o)
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert(table(uri), null, values).toString())
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete(table(uri), s, a)
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = db.update(table(uri), v, s, a)
}

/** The storage cleaner opened by its link on a phone with three photos taken together: its home lists the sections and counts them. */
@RunWith(RobolectricTestRunner::class)
class StorageLinkTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensStorageHomeWithThePhoneMediaCounted() {
        Robolectric.setupContentProvider(PhoneMediaProvider::class.java, "media")
        val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        listOf("a.jpg", "b.jpg", "c.jpg").forEachIndexed { i, name ->
            app.contentResolver.insert(images, ContentValues().apply {
                put("_display_name", name); put("title", name); put("_size", 10L)
                put("_data", "/sdcard/DCIM/Camera/$name"); put("date_added", 100L + i); put("date_modified", 100L + i)
                put("mime_type", "image/jpeg"); put("bucket_display_name", "Camera"); put("width", 4L); put("height", 3L)
            })
        }
        ShadowEnvironment.addExternalDir("/sdcard")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        ModuleUsageTracker((app.component as AppSingletonComponent).keyValueStore()).isFirstTime(ModuleType.STORAGE, true)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/storage"))
        assertEquals(StorageActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val root = Robolectric.buildActivity(StorageActivity::class.java, link).setup().get().window.decorView
        root.waitForText("1")
        val texts = root.screenTexts()
        // The dashboard's folder buttons, the media sections, the All media tile counting the three photos, and the related-photos tile their one group.
        assertEquals(listOf("FAVOURITE", "DOWNLOADS", "TRASH", "MY FOLDERS", "LOCKED FOLDER", "All media", "Photos"),
            texts.filter { it in setOf("FAVOURITE", "DOWNLOADS", "TRASH", "MY FOLDERS", "LOCKED FOLDER", "All media", "Photos") })
        assertEquals("1", texts[texts.indexOf("Related") + 1])
        assertEquals("3", texts[texts.indexOf("All media") + 1])
    }
}
