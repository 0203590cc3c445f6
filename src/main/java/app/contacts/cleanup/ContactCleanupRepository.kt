package app.contacts.cleanup

import android.content.Context
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import es.ContactRepository
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import l20.ContextHelper
import m20.ContactDataSource
import app.storage3.KeyValueStore2
import appinfo.ContactDataStore
import dao.ContactDao
import dao.RawContactDao
import app.contacts.backup.BackupRestoreApi
import app.contacts.backup.ContactsBackupRepository
import contact.cleanup.ContactCleaner
import contact.cleanup.ContactCleanerImpl
import s20.ContactsMerger
import s20.ContactsMergerImpl
import contactsync.ContactMerger
import contactsync.ContactStats
import contacts.grouping.ContactGrouper
import contacts.grouping.SyncRepository
import app.core.dispatch.DispatcherProvider

class ContactCleanupRepository(
    context: Context,
   val dispatcher: DispatcherProvider, contactRepository: ContactRepository,
   val contactDao: ContactDao,
   val rawContactDao: RawContactDao,
   val backupAndRestore: BackupRestoreApi,
   val contactsBackupRepository: ContactsBackupRepository,
   val db: ContactRoomDatabase,
   val storage: KeyValueStore2
) {
    /**
     * Built on first use, so the platform contacts source exists only once something reads it. The
     * sync repository, backup source and merger all take it, so reading any of them creates it
     * too.
     */
    private val _contactDataSource = lazy { ContactDataStore(context, contactRepository) }
    val contactDataSource: ContactDataSource by _contactDataSource
    /**
     * Default lazy is synchronized, so every caller shares one grouper even when several threads
     * read it first at the same time.
     */
    private val _syncRepository = lazy {
        ContactGrouper(
            contactDao,
            rawContactDao,
            contactDataSource,
            dispatcher,
            storage,
            db
        )
    }
    val syncRepository: SyncRepository by _syncRepository
    private val _backupSource = lazy {
        ContactCleanerImpl(
            contactDao,
            rawContactDao,
            contactDataSource,
            contactsBackupRepository
        )
    }
    val backupSource: ContactCleaner by _backupSource

private val _contactsMerger = lazy { ContactsMergerImpl(contactDao, rawContactDao, contactDataSource) }
    val contactsMerger: ContactsMerger by _contactsMerger
    private val contextHelper = lazy { ContextHelper(context) }
    /**
     * Reading contactStats also builds contactsMerger and backupSource, because both go into this
     * constructor.
     */
    private val _contactStats =
        lazy {
            ContactMerger(
                contactsMerger,
                backupSource,
                contactsBackupRepository,
                dispatcher
            )
        }
    val contactStats: ContactStats by _contactStats
    val contactsFlow get() = syncRepository.g()
    suspend fun awaitSyncState() = syncRepository.p()

    suspend fun findContact(contactId: Long) = contactDataSource.j(contactId)
    suspend fun refreshSync() = syncRepository.r()

    val syncStatusFlow get() = syncRepository.l()
    val duplicateFlow get() = syncRepository.j()
    suspend fun findContactsWithoutName() = withContext(dispatcher.io) {
        // Only the first emission is read, so the result is a snapshot and later updates are
        // missed. The check is isEmpty, so a name made only of spaces is not matched.
        syncRepository.m().first().filter { it.name.isEmpty() }
    }
    val cleanupFlow get() = syncRepository.e()
    suspend fun awaitCleanup() = syncRepository.k()
    suspend fun awaitMerge() = syncRepository.n()
    suspend fun awaitDeletion() = syncRepository.i()
    suspend fun awaitPendingSync() = syncRepository.q()
    val dirtyContactsFlow get() = syncRepository.b()
    val deletedContactsFlow get() = syncRepository.o()

    /**
     * Moved onto the io dispatcher here. Most other suspend calls in this class run in the
     * caller's context.
     */
    suspend fun awaitFullSync() = withContext(dispatcher.io) {
        syncRepository.f()
    }

    suspend fun velriTia(contacts: List<Contact>) {
        contactsMerger.g(contacts)
    }

    suspend fun mergeContactGroups(contactGroups: List<Contact>) {
        contactsMerger.g(contactGroups)
    }

    suspend fun computeContactStats(contactGroups: List<Contact>) =
        contactStats.a(contactGroups)

    /**
     * Not suspend, so it runs on the calling thread. By default it passes a null content and a
     * detectFrequency of true.
     */
    fun writeBackupFile(fileName: String, content: String? = null, detectFrequency: Boolean = true) =
        backupAndRestore.d(fileName, content, detectFrequency)


    suspend fun restoreBackup(file: File, b: Boolean) = backupAndRestore.a(file, b)

    suspend fun deleteContacts(contactGroups: List<Contact>) {
        contactsMerger.d(contactGroups)
    }

    fun createSessionId(shouldDelete: Boolean = false) = backupAndRestore.f(shouldDelete)
    fun createRequestId(shouldDelete: Boolean) = backupAndRestore.e(shouldDelete)
    /**
     * Runs on the io dispatcher, as removeContacts does.
     */
    suspend fun startCleanup() {
        withContext(dispatcher.io) {
            backupSource.c()
        }
    }

    suspend fun loadBackup(sessionId: String) =
        backupAndRestore.b(sessionId)

    suspend fun removeContacts(contactIds: List<Contact>) {
        withContext(dispatcher.io) {
            backupSource.k(contactIds)
        }
    }

    suspend fun restoreContacts(groupedContacts: List<Contact>) =
        backupSource.a(groupedContacts)

    suspend fun backupContacts(groupedContacts: List<Contact>) =
        backupSource.d(groupedContacts)

    suspend fun syncContacts() = syncRepository.d()
    suspend fun deleteContact(contactId: Long) =
        syncRepository.a(contactId)

    suspend fun syncContact(contactId: Long) =
        syncRepository.c(contactId)

    fun getAccountContacts(accountName: String) =
        syncRepository.h(accountName)

    suspend fun readBackupStatus() = backupAndRestore.c()
}
