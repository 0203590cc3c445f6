package datasource

import accounts.AccountInfo
import appinfo.AppDisplayInfo
import com.brabedor.module.contactcleanupcore.features.backupandrestore.model.BackupContact
import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow
import state.ContactsResult

/**
 * Reads and writes the device's contacts.
 */
interface AppContactsManager {

    /** Contacts changed since [timestamp] (millis), with load progress. */
    fun observeContactsChangedSince(timestamp: Long): Flow<ContactsResult>

    /** Ids of the contacts deleted since [timestamp] (millis). */
    fun getDeletedContactIds(timestamp: Long): List<Long>

    /** All contacts, with load progress. */
    fun observeContactsProgress(): Flow<ContactsResult>

    /** The accounts that sync contacts. */
    suspend fun getAccounts2(): List<AccountInfo>

    suspend fun deleteRawContacts(ids: Array<String>): Boolean

    /** Number of contacts on the device. */
    suspend fun countContacts(): Int

    /** Inserts [contact]; gives the new raw contact id, or null when the insert failed. */
    suspend fun insertContact(contact: Contact): Int?

    /** The apps and accounts a contact comes from. */
    suspend fun loadContactSources(contactId: Long): List<AppDisplayInfo>

    /** Restores backed-up contacts, emitting the count written so far. */
    suspend fun writeContacts(contacts: List<BackupContact>): Flow<Int>

    suspend fun deleteContacts(ids: Array<String>): Boolean

    suspend fun observeAllContacts(): Flow<ContactsResult>
}
