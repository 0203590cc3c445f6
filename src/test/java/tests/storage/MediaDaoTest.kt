package tests.storage

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.zalrozo.storage.engine.impl.data.database.MediaDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDaoTest {

    private fun dao() = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), MediaDatabase::class.java
    ).allowMainThreadQueries().build().favoriteDao()

    @Test
    fun firstSyncStoresScanAndTrashHidesRowsByPath() = runBlocking {
        val dao = dao()
        dao.upsertMedia(listOf(
            MediaEntity(id = 1, path = "/a.jpg", dateModified = 10),
            MediaEntity(id = 2, path = "/b.jpg", dateModified = 20)
        ))
        assertEquals(listOf(2L, 1L), dao.loadAllSnapshot().map { it.id })

        dao.setTrashed(listOf("/b.jpg"), true)
        assertEquals(listOf(1L), dao.loadAllSnapshot().map { it.id })
        assertEquals(2, dao.countAll())
    }

    @Test
    fun syncWithEmptyScanOnEmptyTableWritesNothing() = runBlocking {
        val dao = dao()
        dao.upsertMedia(emptyList())
        assertEquals(0, dao.countAll())
    }
}
