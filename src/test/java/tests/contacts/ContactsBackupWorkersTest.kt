package tests.contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import androidx.work.testing.TestListenableWorkerBuilder
import app.core.dispatch.DispatcherProvider
import appinfo.ContactDataStore
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreContactsWorkManager
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact
import com.brabedor.module.contactcleanupcore.models.Contact
import dao.ContactDao
import es.ContactRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import worker.AppWorkerFactory

/** Records the rows written to and the ids deleted from the contacts provider. */
class RecordingContactsProvider : ContentProvider() {
    val rows = mutableListOf<ContentValues>()
    override fun onCreate() = true
    var rejectedData1: String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (rejectedData1 != null && values?.getAsString("data1") == rejectedData1) return null
        rows += ContentValues(values); return Uri.withAppendedPath(uri, rows.size.toString())
    }
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    val deleted = mutableListOf<String>()
    var failDeletes = false
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        check(!failDeletes) { "provider unavailable" }
        deleted += a.orEmpty(); return a.orEmpty().size
    }
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ContactsBackupWorkersTest {

    private val provider = Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }
    private val db = Room.inMemoryDatabaseBuilder(context, ContactRoomDatabase::class.java).build()

    /** The cleaner's contact table, holding [contacts]. */
    private fun dao(contacts: List<Contact>): ContactDao =
        db.getDuplicateDao().also { runBlocking { it.deleteAll(); it.insertContacts(contacts.toMutableList()) } }

    private fun run(worker: Class<out ListenableWorker>, dao: ContactDao, vararg input: Pair<String, Any?>): ListenableWorker.Result {
        val store = ContactDataStore(context, object : ContactRepository {
            override suspend fun queryCount(contactSource: app.media2.ContactSource) = 0
        })
        val factory = AppWorkerFactory(mapOf(
            BackupContactsWorkManager::class.java.name to { c, p -> BackupContactsWorkManager(c, p, dao, dispatchers) },
            RestoreContactsWorkManager::class.java.name to { c, p -> RestoreContactsWorkManager(c, p, store, dao, dispatchers) },
        ))
        val w = TestListenableWorkerBuilder.from(context, worker).setWorkerFactory(factory)
            .setInputData(workDataOf(*input)).build()
        return runBlocking { (w as androidx.work.CoroutineWorker).doWork() }
    }

    @Test
    fun restoreFailsWithoutAReadableBackupAndBackupSkipsAnEmptyBook() {
        assertEquals(ListenableWorker.Result.failure(), run(RestoreContactsWorkManager::class.java, dao(emptyList())))
        assertEquals(ListenableWorker.Result.failure(), run(RestoreContactsWorkManager::class.java, dao(emptyList()),
            RestoreContactsWorkManager.KEY_INPUT_FILE_NAME to "missing.json"))
        assertEquals(ListenableWorker.Result.success(), run(BackupContactsWorkManager::class.java, dao(emptyList()), "explicit_backup" to true))
        assertTrue(provider.rows.isEmpty())
    }

    @Test
    fun aRestoreBatchTheProviderRejectsDoesNotHoldBackTheNextBatch() {
        // Two operations a contact: the first 225 contacts fill the first batch of 450, which the
        // provider rejects for its first contact's name; the last contact goes in the next batch.
        provider.rejectedData1 = "Rejected"
        val contacts = listOf("Rejected") + (1..225).map { "Contact $it" }
        val store = ContactDataStore(context, object : ContactRepository {
            override suspend fun queryCount(contactSource: app.media2.ContactSource) = 0
        })
        runBlocking { store.writeContacts(contacts.map { BackupContact(Contact(name = it)) }).collect() }
        assertTrue(provider.rows.any { it.getAsString("data1") == "Contact 225" })
    }
}
