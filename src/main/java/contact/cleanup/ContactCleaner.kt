package contact.cleanup

import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow

/**
 * Removes contacts chosen in the contacts cleaner from the device and from its local copy.
 */
interface ContactCleaner {
    /** Backs the contacts up, then deletes them; emits progress in percent. */
    suspend fun deleteContacts(selectedContactsMap: List<Contact>): Flow<Float>

    suspend fun deleteContactsInChunks(selectedContacts: List<Contact>)

    suspend fun deleteAllContacts()

    /** Deletes the raw contacts, without a backup; emits progress in percent. */
    suspend fun deleteContactsWithList(selectedContacts: List<Contact>): Flow<Float>

    suspend fun deleteContactsSafely(contacts: List<Contact>)
}
