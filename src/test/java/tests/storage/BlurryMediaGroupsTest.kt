package tests.storage

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.media.model.MediaSelection
import app.media.repository.MediaRepositoryImpl
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.zalrozo.storage.engine.impl.data.database.MediaDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlurryMediaGroupsTest {

    private fun blurry(id: Long, path: String, size: Long, bucket: String, dateModified: Long) = MediaEntity(
        id = id, path = path, size = size, bucketName = bucket, mimeType = "image/jpeg",
        dateModified = dateModified, blurValue = 0.8f, clearValue = 0.1f, noteValue = 0.1f)

    @Test
    fun blurryImagesAreGroupedByFolderAndBySize() = runBlocking {
        val dao = Room.inMemoryDatabaseBuilder(
            ApplicationProvider.getApplicationContext(), MediaDatabase::class.java
        ).allowMainThreadQueries().build().favoriteDao()
        val mb = 1024L * 1024
        dao.upsertMedia(listOf(
            blurry(1, "/big.jpg", 30 * mb, "Screens", dateModified = 3),
            blurry(2, "/a.jpg", mb, "Camera", dateModified = 2),
            blurry(3, "/b.jpg", 2 * mb, "Camera", dateModified = 1),
            blurry(4, "/sharp.jpg", mb, "Camera", dateModified = 4).copy(blurValue = 0.2f),
            blurry(5, "/gone.jpg", mb, "Camera", dateModified = 5),
        ))
        dao.setTrashed(listOf("/gone.jpg"), true)

        val state = MediaRepositoryImpl(dao).observeTrashed().first()

        assertEquals(listOf("Screens", "/big.jpg", "Camera", "/a.jpg", "/b.jpg"), state.mediaByDate.map {
            if (it is MediaSelection) it.title else (it as MediaEntity).path
        })
        assertEquals(listOf("LARGE", "/big.jpg", "SMALL", "/b.jpg", "/a.jpg"), state.mediaBySize.map {
            if (it is MediaSelection) it.title else (it as MediaEntity).path
        })
    }
}
