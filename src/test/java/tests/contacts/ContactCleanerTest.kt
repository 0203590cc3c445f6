package tests.contacts

import android.content.Context
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.backup.ContactsBackupRepository
import appinfo.ContactDataStore
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import contact.cleanup.ContactCleanerImpl
import es.ContactRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactCleanerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val provider = Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
    private val db = Room.inMemoryDatabaseBuilder(context, ContactRoomDatabase::class.java).build()
    private val events = mutableListOf<String>()

    private val cleaner = ContactCleanerImpl(
        db.getDuplicateDao(), db.getContactDao(),
        ContactDataStore(context, object : ContactRepository {
            override suspend fun queryCount(contactSource: app.media2.ContactSource) = 0
        }),
        object : ContactsBackupRepository {
            override suspend fun backup() { events += "backup" }
            override suspend fun clear() {}
        },
    )
    private val selected = listOf(Contact(contactId = 7, name = "A"), Contact(contactId = 9, name = "B"))

    private fun storedIds() = runBlocking { db.getDuplicateDao().getAllContacts().first().map { it.contactId } }

    @Test
    fun selectedContactsAreBackedUpThenRemovedFromDeviceAndLocalCopy() {
        runBlocking { db.getDuplicateDao().insertContacts((selected + Contact(contactId = 8, name = "C")).toMutableList()) }
        val progress = runBlocking { cleaner.deleteContacts(selected).toList() }
        assertEquals(listOf(1f, 100f, 100f), progress)
        assertEquals(listOf("backup"), events)
        assertEquals(listOf("7", "9"), provider.deleted)
        assertEquals(listOf(8L), storedIds())
    }

    @Test
    fun aFailedDeviceDeleteKeepsTheLocalRowsButProgressCompletes() {
        runBlocking { db.getDuplicateDao().insertContacts(selected.toMutableList()) }
        provider.failDeletes = true
        val progress = runBlocking { cleaner.deleteContactsWithList(selected).toList() }
        assertEquals(100f, progress.last())
        assertEquals(listOf(7L, 9L), storedIds())
    }
}
