package tests.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.UserHandle
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.MediaStore
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.content.MediaStoreSource
import app.settings.FlagPreferencesRepository
import com.zalrozo.storage.engine.impl.data.database.MediaDatabase
import app.media.model.MediaSelection
import app.media.model.MediaWithTitleModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import core.ClutterFlyCore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID
import osversion.OsVersionChecker
import result.LoadResult

/** The device's media files as Robolectric serves them under the "media" authority, one id space. */
class DeviceMediaProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT, _size INTEGER, " +
            "title TEXT, height INTEGER, width INTEGER, _data TEXT, date_added INTEGER, date_modified INTEGER, " +
            "mime_type TEXT, bucket_display_name TEXT, duration INTEGER, is_trashed INTEGER DEFAULT 0)")
    }
    private fun kind(uri: Uri) = uri.pathSegments[1]
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        db.query("files", p, "kind = ?", arrayOf(kind(uri)), null, null, o)
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        values!!.put("kind", kind(uri))
        return Uri.withAppendedPath(uri, db.insert("files", null, values).toString())
    }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("files", s, a)
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class StorageCoreTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val dao = Room.inMemoryDatabaseBuilder(context, MediaDatabase::class.java)
        .allowMainThreadQueries().build().favoriteDao()
    private val flags = FlagPreferencesRepository(context)
    private val core = ClutterFlyCore(MediaStoreSource(context, OsVersionChecker()), dao, flags)

    private fun add(collection: Uri, name: String, album: String, added: Long) {
        context.contentResolver.insert(collection, ContentValues().apply {
            put("_display_name", name); put("title", name); put("_size", 10L); put("duration", 0L)
            put("_data", "/sdcard/$album/$name"); put("date_added", added); put("date_modified", added)
            put("mime_type", "image/jpeg"); put("bucket_display_name", album); put("width", 4L); put("height", 3L)
        })
    }

    @Before
    fun device() {
        Robolectric.setupContentProvider(DeviceMediaProvider::class.java, "media")
        add(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "a.jpg", "Camera", 100)
        add(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "b.jpg", "WhatsApp Images", 200)
        add(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), "c.mp4", "Camera", 300)
    }

    @Test
    fun deviceMediaIsLoadedByAlbumAndStoredInTheMediaTable() = runBlocking {
        val steps = core.loadMedia().toList()

        assertEquals(LoadResult.Loading, steps[0])
        val albums = (steps[1] as LoadResult.Success).data.filterNotNull()
        assertEquals(listOf("WhatsApp Images" to 1, "Camera" to 2), albums.map { it.title to it.mediaList.size })

        core.setMedia(albums)
        assertEquals(setOf("a.jpg", "b.jpg", "c.mp4"), dao.loadAllSnapshot().map { it.name }.toSet())
        // The media lists' rows: each folder's header, then its pictures.
        val whatsapp = core.whatsappMedia().first().mediaByDate
        assertEquals(listOf("WhatsApp Images", "b.jpg"), whatsapp.map { if (it is MediaSelection) it.title else (it as MediaEntity).name })
    }

    @Test
    fun mediaMovedIntoTheSafeFolderLeavesTheTableAndComesBackWhenMovedOut() = runBlocking {
        core.rescanMedia(false)
        val safe = dao.loadAllSnapshot().filter { it.name == "a.jpg" }

        core.onMediaMovedIn(safe)
        assertEquals(setOf("b.jpg", "c.mp4"), dao.loadAllSnapshot().map { it.name }.toSet())
        core.onMediaMovedOut(safe)
        assertEquals(3, dao.loadAllSnapshot().size)
    }

    @Test
    fun aPhotoReplacedOnTheDeviceIsReplacedInTheTableOnRescan() = runBlocking {
        val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        add(images, "d.jpg", "Camera", 400)
        core.rescanMedia(false)
        context.contentResolver.delete(images, "_display_name = ?", arrayOf("a.jpg"))
        add(images, "e.jpg", "Camera", 150)

        core.rescanMedia(true)
        assertEquals(setOf("b.jpg", "c.mp4", "d.jpg", "e.jpg"), dao.loadAllSnapshot().map { it.name }.toSet())
    }

    @Test
    fun trashedMediaLeaveTheListAndFavouritesAreStored() = runBlocking {
        core.rescanMedia(false)
        core.trashMedia(listOf("/sdcard/Camera/a.jpg"), true)
        assertEquals(setOf("b.jpg", "c.mp4"), dao.loadAllSnapshot().map { it.name }.toSet())

        core.updateFavorite(dao.loadAllSnapshot().first { it.name == "b.jpg" }.copy(favourite = true))
        assertTrue(dao.loadAllSnapshot().first { it.name == "b.jpg" }.favourite)
    }

    /** The device's trash lists its trashed rows whose files are still on disk, and nothing else. */
    @Test
    fun theDeviceTrashListsTrashedFilesThatStillExist() = runBlocking {
        val dir = context.filesDir
        val volume = StorageVolume::class.java.getConstructor(String::class.java, File::class.java, File::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, UserHandle::class.java,
            UUID::class.java, String::class.java, String::class.java)
            .newInstance("primary", dir, dir, "Internal", true, false, true, false, false, 0L, Process.myUserHandle(), null, null,
                Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        val files = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        fun file(name: String, trashed: Int, onDisk: Boolean) = context.contentResolver.insert(files, ContentValues().apply {
            val path = File(dir, name).apply { if (onDisk) writeText(name) }.path
            put("_display_name", name); put("_size", 10L); put("_data", path); put("date_added", 1L); put("date_modified", 1L)
            put("mime_type", "image/jpeg"); put("is_trashed", trashed)
        })
        file(".trashed-1-kept.jpg", 1, true)
        file(".trashed-2-gone.jpg", 1, false)
        file("live.jpg", 0, true)

        assertEquals(listOf(".trashed-1-kept.jpg"), core.trashedFiles().first().map { it.name })
    }

    @Test
    fun duplicatesAreGroupedByHashAndDeletedMediaLeaveDeviceAndTable() = runBlocking {
        core.rescanMedia(false)
        val rows = dao.loadAllSnapshot()
        dao.cacheMedia(rows.filter { it.name != "c.mp4" }.map { it.copy(hashValue = "h1") })
        flags.updateMediaFlag(true) // the hashes stand as the scanner's ended pass leaves them
        assertEquals(listOf(2), core.duplicateImageGroups().first().map { it.items.size })
        flags.updateMediaFlag(false) // the flags' store outlives the test

        core.deleteMedia(rows.filter { it.name == "a.jpg" })
        assertEquals(setOf("b.jpg", "c.mp4"), dao.loadAllSnapshot().map { it.name }.toSet())
        assertEquals(2, core.loadMedia().toList().filterIsInstance<LoadResult.Success<*>>().single()
            .let { (it.data as List<*>).filterIsInstance<MediaWithTitleModel<*>>().sumOf { a -> a.mediaList.size } })
    }

    @Test
    fun lookalikeImagesFormTheSimilarGroupTheGroupsScreenLists() = runBlocking {
        core.rescanMedia(false)
        val phash = mapOf("a.jpg" to "0", "b.jpg" to "3", "c.mp4" to "3")
        dao.cacheMedia(dao.loadAllSnapshot().map { it.copy(hashValue = "h${it.id}", pHashValue = phash.getValue(it.name), clearValue = 0.1f) })
        flags.updateMediaFlag(true) // the hashes stand as the scanner's ended pass leaves them

        // Perceptual hashes 2 bits apart group; the video is no similar image.
        assertEquals(listOf(setOf("a.jpg", "b.jpg")), core.similarImageGroups().first().map { g -> g.items.map { it.name }.toSet() })
        flags.updateMediaFlag(false) // the flags' store outlives the test
    }

    @Test
    fun mediaSizesAreWrittenInWholeUnitsAndCategorisedByThresholds() {
        assertEquals("0", app.media.util.MediaUtils.formatSize(0))
        assertEquals("2KB", app.media.util.MediaUtils.formatSize(1536))
        assertEquals("MEDIUM", app.media.util.getSizeCategory(MediaEntity(size = 20L * 1024 * 1024), false))
        assertEquals("LARGE", app.media.util.getSizeCategory(MediaEntity(size = 20L * 1024 * 1024 + 1), false))
    }

    @Test
    fun recommendationsWaitForAnalysisAndAResetHidesThemAgain() = runBlocking {
        val tracker = (context as com.brabedor.datatransferapp.filesharing.App).component.let { it as app.di.AppSingletonComponent }.analyticsTracker()
        val core = ClutterFlyCore(MediaStoreSource(context, OsVersionChecker()), dao, flags,
            scanner = app.media11.MediaScanner(context, dao, app.dispatch3.DispatcherProvider(), tracker))
        assertFalse(core.recommendationsEnabled().first())
        assertFalse(flags.hasFirstScannedFlow().first())
        core.analyzeMedia()
        assertTrue(core.duplicatesEnabled().first() && core.similarEnabled().first() && flags.hasFirstScannedFlow().first())
        core.resetAnalysis()
        assertFalse(core.recommendationsEnabled().first())
    }
}
