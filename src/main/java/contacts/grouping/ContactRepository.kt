package contacts.grouping

import accounts.AccountInfo
import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow
import state.ContactsResult
import x20.ContactsResponse

/**
 * The contacts cleaner's view of the device's contacts and of its own copy of them: syncs,
 * filtered lists and groups of duplicates.
 */
interface ContactRepository {
    /** Syncs the contacts changed since [contactId] (a time in millis) into the cleaner's table. */
    fun observeContact(contactId: Long): Flow<ContactsResponse>
    fun observeAllContacts(): Flow<List<Contact>>
    /** Ids of the contacts deleted on the device since [contactId] (a time in millis). */
    fun fetchContacts(contactId: Long): List<Long>
    /** Syncs all the device's contacts into the cleaner's table. */
    fun observeAppContacts(): Flow<ContactsResponse>
    fun observeFavorites(): Flow<List<Contact>>
    suspend fun loadAppContacts(): List<AccountInfo>
    fun observeContactList(): Flow<List<Contact>>
    fun observeAccountContacts(accountName: String): Flow<List<Contact>>
    suspend fun findDuplicatesByNumber(): Map<String, List<Contact>>
    fun observeUnlinkedContacts(): Flow<List<Contact>>
    suspend fun findDuplicatesByEmail(): Map<String, List<Contact>>
    fun observeLinkedContacts(): Flow<List<Contact>>
    fun observeTrashedContacts(): Flow<List<Contact>>
    suspend fun findDuplicatesByName(): Map<String, List<Contact>>
    fun observeRawContacts(): Flow<List<Contact>>
    suspend fun syncAppContacts(): Flow<ContactsResult>
    suspend fun groupRawContactsByContact(): Map<String, List<Contact>>
    suspend fun countAppContacts(): Int
}
