/*
 * Merges each group of duplicate contacts into a single contact and reports progress as a flow of
 * percentages. mergeAll clears the backup repository, splits the groups with chunkList using a
 * size of 5, and launches one coroutine per batch. Each coroutine passes its groups to
 * mergeContacts in order. mergeContacts builds the merged contact from the group's last entry,
 * inserts it, deletes the originals, and then updates it under its new id. A mutex guards the
 * group counter that all batches share.
 */
package contactsync

import com.brabedor.module.contactcleanupcore.models.Address
import com.brabedor.module.contactcleanupcore.models.Contact
import com.brabedor.module.contactcleanupcore.models.Email
import com.brabedor.module.contactcleanupcore.models.Event
import com.brabedor.module.contactcleanupcore.models.Organization
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import app.contacts.backup.ContactsBackupRepository
import app.core.dispatch.DispatcherProvider
import contact.cleanup.ContactCleaner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import insertion.ContactsInserter
import utils.chunk as chunkList

internal class ContactMerger(
    contactsInsertion: ContactsInserter,
    contactsDeletion: ContactCleaner,
    contactsBackupRepository: ContactsBackupRepository,
    private val dispatcher: DispatcherProvider
) : ContactStats {

    private val contactsInsertion = contactsInsertion
    private val contactsBackupRepository = contactsBackupRepository
    private val contactsDeletion = contactsDeletion

    /**
     * Emits 1f first, then the floored percentage after each group; for 3 groups this gives 33, 66
     * and 100. The flow ends only after every launched batch finishes, so an empty list emits just
     * 1f.
     */
    override suspend fun mergeAll(contactGroups: List<List<Contact>>) = channelFlow {

        val totalJobs = contactGroups.size
        var counterGroup = 1
        val counterLock = Mutex()
        val batches = chunkList(5, contactGroups)

        send(1f)

        withContext(dispatcher.io) { contactsBackupRepository.clear() }

        // Each batch is merged in its own coroutine; progress is sent as a percentage
        batches.forEach { currentBatch ->
            launch {
                currentBatch.forEach { contacts ->
                    mergeContacts(contacts)
                    // Holding the lock keeps the read, send and increment together, so concurrent
                    // batches never emit the same count or skip one.
                    counterLock.withLock {
                        (counterGroup.toFloat() / totalJobs * 100f).toInt().toFloat().let { send(it) }
                        counterGroup++
                    }
                }
            }
        }
    }

    /**
     * Errors other than cancellation are printed and swallowed, so a failed group still advances
     * progress. An empty group fails at last() and is caught here.
     */
    private suspend fun mergeContacts(contacts: List<Contact>) {
        try {
            val mainContact = contacts.last()
            // For name, organization and note, the first contact with a non-empty value supplies
            // it.
            val name = contacts.firstOrNull { o -> o.name.isNotEmpty() }?.name ?: ""
            val org =
                contacts.firstOrNull { o -> o.organization.company.isNotEmpty() }?.organization?.let {
                    Organization().also { org ->
                        org.company = it.company
                        org.title = it.title
                        org.department = it.department
                    }
                } ?: Organization()
            val note = contacts.firstOrNull { o -> o.note.isNotEmpty() }?.note ?: ""

            mainContact.account = contacts[0].account

            val phones = mutableListOf<PhoneNumber>()
            val emails = mutableListOf<Email>()
            val addresses = mutableListOf<Address>()
            val events = mutableListOf<Event>()

            for (contact in contacts) {
                phones.addAll(contact.phoneNumbers)
                emails.addAll(contact.emails)
                addresses.addAll(contact.addresses)
                events.addAll(contact.events)
            }

            mainContact.organization = org
            mainContact.name = name
            mainContact.note = note.trim()
            // distinctBy keeps the first item for each value in group order and drops later
            // duplicates.
            mainContact.phoneNumbers = phones.distinctBy { it.value }.toMutableList()
            mainContact.emails = emails.distinctBy { it.value }.toMutableList()
            mainContact.addresses = addresses.distinctBy { it.value }.toMutableList()
            mainContact.events = events.distinctBy { it.value }.toMutableList()
            val newContactId =
                contactsInsertion.insert(mainContact) ?: return//Make sure to do the inseration first
            contactsDeletion.deleteContactsInChunks(contacts)
            mainContact.contactId = newContactId
            // The update runs only after the new id is set on the merged contact.
            contactsInsertion.update(mainContact)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
