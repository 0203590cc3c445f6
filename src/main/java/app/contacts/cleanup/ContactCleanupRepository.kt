/*
 * Gathers the contact-cleaning features behind one class, building each helper lazily on first use
 * from the constructor's DAOs, database, storage and dispatcher. Most methods forward straight to
 * one helper: the grouper for contact lists and duplicate groups, the cleaner for deletions, the
 * merger for merging groups, and the backup API for backup and restore jobs. The helpers share one
 * data store, the same DAOs and the same storage, so building one helper can force building others
 * first. A few calls switch to the IO dispatcher before touching a helper or DAO.
 */
package app.contacts.cleanup

import android.content.Context
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import es.ContactRepository
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import l20.ContextHelper
import datasource.AppContactsManager as ContactDataSource
import app.storage3.KeyValueStore2
import appinfo.ContactDataStore
import dao.ContactDao
import dao.RawContactDao
import app.contacts.backup.BackupRestoreApi
import app.contacts.backup.ContactsBackupRepository
import contact.cleanup.ContactCleaner
import contact.cleanup.ContactCleanerImpl
import insertion.ContactsInserter as ContactsMerger
import s20.ContactsMergerImpl
import contactsync.ContactMerger
import contactsync.ContactStats
import contacts.grouping.ContactGrouper
import contacts.grouping.SyncRepository
import kotlinx.coroutines.flow.collect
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
     * Built once, on the first read of contactDataSource; the grouper, the cleaner and the merger
     * below all receive this same instance.
     */
    private val _contactDataSource = lazy { ContactDataStore(context, contactRepository) }
    val contactDataSource: ContactDataSource by _contactDataSource
    /**
     * Reading syncRepository builds the data store above first, because the grouper takes it; the
     * grouper also gets the storage that resetCache writes to.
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
     * First access also builds contactsMerger and backupSource, because the merger takes both,
     * along with the backup repository and the dispatcher.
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
    val contactsFlow get() = syncRepository.observeContactList()
    suspend fun awaitSyncState() = syncRepository.syncAppContacts()

    suspend fun findContact(contactId: Long) = contactDataSource.loadContactSources(contactId)
    suspend fun refreshSync() = syncRepository.countAppContacts()

    val syncStatusFlow get() = syncRepository.observeLinkedContacts()
    val duplicateFlow get() = syncRepository.observeUnlinkedContacts()
    /**
     * Takes only the first emission of the observed list as a snapshot, then keeps the entries
     * whose name is the empty string; changes after that emission are not seen.
     */
    suspend fun findContactsWithoutName() = withContext(dispatcher.io) {
        syncRepository.observeTrashedContacts().first().filter { it.name.isEmpty() }
    }
    val cleanupFlow get() = syncRepository.observeFavorites()
    suspend fun awaitCleanup() = syncRepository.findDuplicatesByEmail()
    suspend fun awaitMerge() = syncRepository.findDuplicatesByName()
    suspend fun awaitDeletion() = syncRepository.findDuplicatesByNumber()
    suspend fun awaitPendingSync() = syncRepository.groupRawContactsByContact()
    val dirtyContactsFlow get() = syncRepository.observeAllContacts()
    val deletedContactsFlow get() = syncRepository.observeRawContacts()

    suspend fun awaitFullSync() = withContext(dispatcher.io) {
        syncRepository.loadAppContacts()
    }

    /**
     * Wraps the whole list as a single group, so all of it is merged as one; collect() drains the
     * returned flow, discards its values and suspends until the flow completes.
     */
    suspend fun mergeContacts(contacts: List<Contact>) {
        contactStats.mergeAll(listOf(contacts)).collect()
    }

    /**
     * Uses the same single-group wrapping and draining as mergeContacts.
     */
    suspend fun mergeContactGroups(contactGroups: List<Contact>) {
        contactStats.mergeAll(listOf(contactGroups)).collect()
    }

    /**
     * Unlike the two methods above, this returns the flow without collecting it, so the caller
     * decides when to collect. Each inner list is one group, so two lists of three contacts give
     * two groups.
     */
    suspend fun computeContactStats(contactGroups: List<List<Contact>>) =
        contactStats.mergeAll(contactGroups)

    /**
     * By default, no content and detectFrequency true are passed on to enqueueRestore; runRestore
     * relies on these defaults when it has no file.
     */
    fun writeBackupFile(fileName: String, content: String? = null, detectFrequency: Boolean = true) =
        backupAndRestore.enqueueRestore(fileName, content, detectFrequency)


    suspend fun restoreBackup(file: File, b: Boolean) = backupAndRestore.restoreFromFile(file, b)

    /** A local backup by its name in the backups folder; a downloaded (cloud) backup [file] holds raw contacts. */
    fun runRestore(fileName: String, file: File?) =
        if (file == null) writeBackupFile(fileName) else backupAndRestore.enqueueRawRestore(fileName, file.parent)

    suspend fun deleteContacts(contactGroups: List<Contact>) = backupSource.deleteContacts(contactGroups)

    fun createSessionId(shouldDelete: Boolean = false) = backupAndRestore.enqueueContactsBackup(shouldDelete)
    fun createRequestId(shouldDelete: Boolean) = backupAndRestore.enqueueRawBackup(shouldDelete)
    /**
     * Switches to the IO dispatcher before the cleaner's delete-all and returns once that call
     * finishes.
     */
    suspend fun startCleanup() {
        withContext(dispatcher.io) {
            backupSource.deleteAllContacts()
        }
    }

    suspend fun loadBackup(sessionId: String) =
        backupAndRestore.deleteBackup(sessionId)

    /**
     * toMutableList copies the ids into a new list because the DAO call takes a mutable list; an
     * empty list is passed on as an empty list.
     */
    suspend fun removeContacts(contactIds: List<Long>) {
        withContext(dispatcher.io) {
            contactDao.deleteByIds(contactIds.toMutableList())
        }
    }

    suspend fun restoreContacts(groupedContacts: List<Contact>) =
        backupSource.deleteContacts(groupedContacts)

    suspend fun backupContacts(groupedContacts: List<Contact>) =
        backupSource.deleteContactsWithList(groupedContacts)

    suspend fun syncContacts() = syncRepository.observeAppContacts()
    suspend fun deleteContact(contactId: Long) =
        syncRepository.observeContact(contactId)

    suspend fun syncContact(contactId: Long) =
        syncRepository.fetchContacts(contactId)

    fun getAccountContacts(accountName: String) =
        syncRepository.observeAccountContacts(accountName)

    suspend fun readBackupStatus() = backupAndRestore.listBackups()

    // The lists the show-contacts screen loads for each cleaner action.
    fun getContactsCount() = contactsFlow.map { it.size }
    /**
     * These two read straight from the DAO, while most other getters here go through the grouper.
     */
    fun getContactsWithoutAddress() = contactDao.getContactsWithoutAddresses()
    fun getContactsWithoutEmail() = contactDao.getContactsWithoutEmails()
    /**
     * Suspends and returns the one-off filtered list from findContactsWithoutName, while the
     * getters around it return flows.
     */
    suspend fun getContactsWithoutName() = findContactsWithoutName()
    fun getContactsWithoutNumber() = cleanupFlow
    fun getAllContacts() = dirtyContactsFlow
    fun getSuggestedContacts() = syncStatusFlow
    fun getCustomContacts(accountName: String) = getAccountContacts(accountName)
    suspend fun getSameNameGroups() = awaitMerge()
    suspend fun getSameNumberGroups() = awaitDeletion()
    suspend fun getSameEmailGroups() = awaitCleanup()
    suspend fun getDuplicateGroups() = awaitPendingSync()
    fun getRawContacts() = deletedContactsFlow

    /** Forgets the last sync, so the next load reads all the device's contacts again. */
    fun resetCache() = storage.store("last_sync_time", 0L)
}
