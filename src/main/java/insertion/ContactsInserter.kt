package insertion

import com.brabedor.module.contactcleanupcore.models.Contact

/** Writes a merged contact: into the device's contacts, then into the cleaner's local copy. */
interface ContactsInserter {
    /** The new contact's id, or null when the device refused it. */
    suspend fun insert(contact: Contact): Long?

    suspend fun update(contact: Contact)
}
