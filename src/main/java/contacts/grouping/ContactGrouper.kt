/*
 * Wraps contact DAOs and an app contacts manager behind ContactRepository, passing most reads
 * straight through as Flows. Reads from the manager go through the private store extension. It
 * turns each ContactsResult into a ContactsResponse and writes loaded contacts into the contacts
 * table, so collecting those Flows is what fills the table. The duplicate finders read one
 * snapshot of a DAO query on the IO dispatcher and return groups keyed by a string, keeping only
 * groups with more than one contact. Number and email matching share the findGroupIdFor and
 * mergeIntoGroup helpers and a map of tracked values per group.
 */
package contacts.grouping

import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import dao.ContactDao
import dao.RawContactDao
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import managers.AppContactsManager
import app.storage3.KeyValueStore2
import utils.toJson as toJson5
import utils.toJson as toJsonList
import kotlinx.coroutines.flow.map
import state.ContactsResult
import x20.ContactsResponse

class ContactGrouper(
    private val contactsDao: ContactDao,
    private val rawContactDao: RawContactDao,
    private val appContactsManager: AppContactsManager,
    private val dispatcher: DispatcherProvider,
    private val storage: KeyValueStore2,
    private val db: ContactRoomDatabase
) : ContactRepository {
    /**
     * Uses store with replace false, so loaded contacts are upserted without clearing the table
     * first.
     */
    override fun observeContact(contactId: Long) = appContactsManager.observeContactsChangedSince(contactId).store(replace = false)
    override fun observeAllContacts(): Flow<List<Contact>> = contactsDao.getAllContacts()
    override fun fetchContacts(contactId: Long) = appContactsManager.getDeletedContactIds(contactId)
    /**
     * Uses store with replace true, so each Loaded result replaces the whole table.
     */
    override fun observeAppContacts() = appContactsManager.observeContactsProgress().store(replace = true)
    override fun observeFavorites(): Flow<List<Contact>> = contactsDao.getContactsWithoutPhones()
    override suspend fun loadAppContacts() = appContactsManager.getAccounts2()
    override fun observeContactList(): Flow<List<Contact>> = contactsDao.getAllContacts()
    override fun observeAccountContacts(accountName: String): Flow<List<Contact>> =
        contactsDao.getContactsByAccount(accountName)

    /**
     * Example with number sets A{1,2}, B{3}, C{2,3}: at i=0 A gets group 0 and C joins it through
     * 2, which widens group 0's tracked set to {1,2,3}. At i=1 B's 3 overlaps that set, so B also
     * gets 0 even though A and B share no number. The result maps "0" to all three.
     */
    override suspend fun findDuplicatesByNumber(): Map<String, List<Contact>> =
        withContext(dispatcher.io) {
            // first() takes a single emission, so the grouping works on a snapshot and later
            // database changes don't rerun it.
            val contacts = contactsDao.getContactsWithPhones().first()
            val emailGroups = mutableMapOf<Int, Set<String>>() // group ID -> values seen in that group

            // Contacts sharing a value join the same group, keyed by the first member's index
            for (i in contacts.indices) {
                val contact = contacts[i]
                // Skipped contacts keep whatever groupId they already carry, and that value still
                // decides their key in the final groupBy.
                if (contact.isInGroup) continue
                val email1 = contact.getNumbersSet()

                // Joining an existing group whose tracked values overlap links contacts
                // transitively; otherwise the outer index becomes a new group ID. mutableMapOf
                // keeps insertion order, so the oldest overlapping group wins.
                val groupId = findGroupIdFor(emailGroups, email1) ?: i
                contact.groupId = groupId
                mergeIntoGroup(emailGroups, contact.groupId, email1)

                // Only later contacts are compared, and only against this contact's own set, not
                // the group's full set. Contacts linked only through the group are picked up by
                // findGroupIdFor on later outer iterations.
                val compareContacts = contacts.drop(i + 1).filter { !it.isInGroup }
                for (j in compareContacts) {
                    val email2 = j.getNumbersSet()
                    if (email1.intersect(email2).isNotEmpty()) {
                        j.groupId = contact.groupId
                        mergeIntoGroup(emailGroups, contact.groupId, email2)
                    }
                }
            }
            // An empty query result gives an empty map.
            contacts.groupBy { it.groupId.toString() }.filterValues { it.size > 1 }
        }

    /**
     * Helper: Finds the group whose tracked values overlap the given ones
     */
    private fun findGroupIdFor(currentGroups: Map<Int, Set<String>>, emails: Set<String>): Int? {
        // Returns null when no tracked set overlaps, including when the map is still empty.
        return currentGroups.entries.find { (_, groupEmails) ->
            groupEmails.intersect(emails).isNotEmpty()
        }?.key
    }

    /**
     * Helper: Adds the values to the tracking map for that group ID
     */
    private fun mergeIntoGroup(
        currentGroups: MutableMap<Int, Set<String>>,
        groupId: Int,
        emails: Set<String>
    ) {
        // Stores the union, so values seen again are kept once.
        currentGroups[groupId] = (currentGroups[groupId] ?: emptySet()) + emails
    }

    override fun observeUnlinkedContacts(): Flow<List<Contact>> = contactsDao.getDuplicateContacts()

    override suspend fun findDuplicatesByEmail(): Map<String, List<Contact>> =
        withContext(dispatcher.io) {
            val contacts = contactsDao.getContactsWithEmails().first()
            val emailGroups = mutableMapOf<Int, Set<String>>() // group ID -> values seen in that group

            // Same grouping as findDuplicatesByNumber, applied to each contact's email set.
            for (i in contacts.indices) {
                val contact = contacts[i]
                if (contact.isInGroup) continue
                val email1 = contact.getEmailsSet()

                val groupId = findGroupIdFor(emailGroups, email1) ?: i
                contact.groupId = groupId
                mergeIntoGroup(emailGroups, contact.groupId, email1)

                val compareContacts = contacts.drop(i + 1).filter { !it.isInGroup }

                for (j in compareContacts) {
                    val email2 = j.getEmailsSet()
                    if (email1.intersect(email2).isNotEmpty()) {
                        j.groupId = contact.groupId
                        mergeIntoGroup(emailGroups, contact.groupId, email2)
                    }
                }
            }
            contacts.groupBy { it.groupId.toString() }.filterValues { it.size > 1 }
        }

    override fun observeLinkedContacts(): Flow<List<Contact>> = contactsDao.getContactsOnDeviceAccounts()

    override fun observeTrashedContacts(): Flow<List<Contact>> = contactsDao.getContactsWithoutName()

    override suspend fun findDuplicatesByName(): Map<String, List<Contact>> =
        withContext(dispatcher.io) {
            // Lowercasing makes "Ann" and "ann" one key, and the key is the lowercased name. The
            // match is otherwise exact, so names differing in spacing stay apart.
            contactsDao.getContactsWithName().first().groupBy { it.name.lowercase() }
                .filter { it.value.size > 1 }
        }

    override fun observeRawContacts() = rawContactDao.getAllContacts()

    override suspend fun syncAppContacts() = appContactsManager.observeAllContacts()

    override suspend fun groupRawContactsByContact(): Map<String, List<Contact>> =
        withContext(dispatcher.io) {
            // Runs one findContact query per contact, each read once with first(). associate keeps
            // the last entry if a contactId repeats, and contacts whose query returns an empty
            // list are dropped.
            contactsDao.getAllContacts().first().associate { contact ->
                contact.contactId.toString() to (upsertContactRecord(contact).first())
            }.filter { (_, value) -> value.isNotEmpty() }
        }

    override suspend fun countAppContacts() = appContactsManager.countContacts()

    /**
     * Passes the list fields through toJsonList and organization through toJson5. A match
     * therefore depends on those fields' JSON form equalling what the query compares against.
     */
    fun upsertContactRecord(contact: Contact) = contactsDao.findContact(
        contact.name,
        contact.phoneNumbers.toJsonList(),
        contact.emails.toJsonList(),
        contact.addresses.toJsonList(),
        contact.events.toJsonList(),
        contact.organization.toJson5(),
        contact.note
    )

    /**
     * Reports a read of the device's contacts as the cleaner shows it, and keeps the contacts read
     * in the cleaner's table; a full read replaces the table.
     */
    private fun Flow<ContactsResult>.store(replace: Boolean): Flow<ContactsResponse> = map { result ->
        when (result) {
            is ContactsResult.ProgressState -> ContactsResponse.ProgressState(result.progress)
            is ContactsResult.ErrorState -> ContactsResponse.Error(result.message)
            is ContactsResult.Loaded -> {
                // Deleting before upsertAll leaves only the latest full read in the table; with
                // replace false, older rows stay.
                if (replace) contactsDao.deleteAll()
                contactsDao.upsertAll(result.contacts.toMutableList())
                // Progress and error results pass through without touching the table.
                ContactsResponse.Success(result.contacts)
            }
        }
    }
}
