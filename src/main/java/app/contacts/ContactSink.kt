package app.contacts

import com.zalrozo.migration.internal.models.Contact

/** Writes received contacts into the phone's contacts. */
interface ContactSink {
    /** Inserts the contacts in one batch; the ids (rId) of those written, or none when the batch fails. */
    fun buildOperations(contacts: List<Contact>): List<String>

    /** Inserts one contact with its photo file, if any; whether it was written. */
    fun insertContact(contact: Contact, imagePath: String?): Boolean
}
