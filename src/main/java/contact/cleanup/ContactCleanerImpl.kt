/*
 * Deletes contacts through the app contacts manager and mirrors each successful deletion in local
 * tables, with some variants reporting progress as a Flow of percentages. The flow variants emit 1
 * first, then a whole-percent value after each sub-batch, then 100. deleteContacts takes a backup
 * before deleting anything, while deleteContactsWithList works on raw contacts and the raw contact
 * table. deleteAllContacts and deleteContactsSafely only touch the local contact table.
 */
package contact.cleanup

import app.contacts.backup.ContactsBackupRepository
import com.brabedor.module.contactcleanupcore.models.Contact
import contacts.database.ContactDao
import contacts.manager.AppContactsManager
import contacts.database.RawContactDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging2.Logger
import utils.chunk

class ContactCleanerImpl constructor (
    private val contactDao: ContactDao,
    private val rawContactDao: RawContactDao,
    private val appContactsManager: AppContactsManager,
    private val contactsBackupRepository: ContactsBackupRepository
): ContactCleaner {

    override suspend fun deleteContacts(selectedContactsMap: List<Contact>): Flow<Float> = flow {
        emit(1f)
        // The backup finishes before any contact is deleted, and because it sits inside a cold
        // flow it runs only once a collector starts.
        backupContacts()
        var totalDeleted = 0
        var totalContacts = selectedContactsMap.size
        chunk(5, selectedContactsMap).forEach { chunkedList ->
            val selectedContacts = chunkedList.chunked(999)
            selectedContacts.forEach { contacts ->
                val stringIds = contacts.map {
                    it.contactId.toString()
                }.toTypedArray()

                val isRemoved = appContactsManager.deleteContacts(stringIds)

                // Local rows are removed only when the manager reports success, but the progress
                // count below advances either way.
                if(isRemoved) {
                    contactDao.deleteByContactIds(stringIds.toMutableList())
                }
                // With 2000 contacts, a first sub-batch of 999 gives 999 / 2000 * 100 = 49.95,
                // which is emitted as 49f.
                totalDeleted+= contacts.size

                // Progress is reported in whole percent
                emit(((totalDeleted.toFloat() / totalContacts) * 100).toInt().toFloat())
            }
        }

        emit(100f)
    }

    /**
     * Uses the same batching and success check as deleteContacts, but takes no backup and reports
     * no progress.
     */
    override suspend fun deleteContactsInChunks(selectedContacts: List<Contact>) {
        val totalContacts = selectedContacts.size
        var totalDeleted = 0
        chunk(5, selectedContacts).forEach { chunkedList ->
            val selectedContacts = chunkedList.chunked(999)
            selectedContacts.forEach { contacts ->
                val stringIds = contacts.map {
                    it.contactId.toString()
                }.toTypedArray()

                val isRemoved = appContactsManager.deleteContacts(stringIds)

                if(isRemoved) {
                    contactDao.deleteByContactIds(stringIds.toMutableList())
                }
                totalDeleted+= contacts.size
            }
        }
    }

    override suspend fun deleteAllContacts() {
        // Only the local contact table is cleared; the manager is not called.
        contactDao.deleteAll()
    }

    override suspend fun deleteContactsWithList(selectedContacts: List<Contact>): Flow<Float> = flow {
        emit(1f)
        var totalDeleted = 0
        val totalContacts = selectedContacts.size
        chunk(5, selectedContacts).forEach { chunkedList ->
            val selectedContacts = chunkedList.chunked(999)
            selectedContacts.forEach { contacts ->
                val stringIds = contacts.map {
                    it.contactId.toString()
                }.toTypedArray()

                // The ids go to the manager as raw contact ids, and on success they are removed
                // from the raw contact table.
                val isRemoved = appContactsManager.deleteRawContacts(stringIds)

                if(isRemoved) {
                    rawContactDao.deleteByContactIds(stringIds.toList())
                }
                totalDeleted+= contacts.size

                // Progress is reported in whole percent
                emit(((totalDeleted.toFloat() / totalContacts) * 100).toInt().toFloat())
            }
        }

        emit(100f)
    }

    private suspend fun backupContacts() {
        contactsBackupRepository.backup()
    }

    override suspend fun deleteContactsSafely(contacts: List<Contact>) {
        if (contacts.isEmpty()) return

        // Batches of up to 500 go straight to the local table; a failing batch is logged and
        // skipped, so later batches still run.
        val chunks = contacts.chunked(500)

        chunks.forEach { batch ->
            try {
                contactDao.deleteContactChunk(batch)
            } catch (e: Exception) {
                Logger.logError(e, "Failed to delete local contact chunk")
            }
        }
    }

}
