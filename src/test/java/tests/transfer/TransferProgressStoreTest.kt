package tests.transfer

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.transfer_data.persistence.internal.MigrationDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.data.TransferredDataEntity

/** A paused transfer's per-category progress, kept in the transfer database so the transfer can resume. */
@RunWith(RobolectricTestRunner::class)
class TransferProgressStoreTest {

    @Test
    fun progressIsUpdatedPerTransferAndCategoryAndReadBack() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MigrationDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getTransferredDataDao()
        dao.insert(listOf(
            TransferredDataEntity(0, "t1", "contacts", emptyList(), "ACTIVE", 0, 0, 10, 1_000, 1_000),
            TransferredDataEntity(0, "t1", "sms", emptyList(), "ACTIVE", 0, 0, 4, 1_000, 1_000),
            TransferredDataEntity(0, "t2", "contacts", emptyList(), "ACTIVE", 0, 0, 3, 1_000, 1_000),
        ))

        dao.updateProgress("t1", "contacts", listOf("17", "18, \"x\""), "PAUSED", 1, 3, 10, 1_000, 2_000)

        val contacts = dao.getByTransferId("t1").single { it.capability == "contacts" }
        assertEquals(listOf("17", "18, \"x\""), contacts.dataTransferred)
        assertEquals(listOf("PAUSED", 1L, 3L, 2_000L), listOf(contacts.status, contacts.failedCount, contacts.currentCountOrSize, contacts.updateAt))
        assertEquals("ACTIVE", dao.getByTransferId("t1").single { it.capability == "sms" }.status)
        dao.deleteByTransferId("t1")
        assertEquals(emptyList<TransferredDataEntity>(), dao.getByTransferId("t1"))
        assertEquals(1, dao.getByTransferId("t2").size)
        db.close()
    }
}
