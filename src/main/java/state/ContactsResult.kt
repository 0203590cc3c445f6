package state

import com.brabedor.module.contactcleanupcore.models.Contact

/**
 * The stages of reading the device contacts: progress in percent, then the contacts, or an error.
 */
sealed class ContactsResult {
    data class ProgressState(val progress: Float) : ContactsResult()

    data class Loaded(val contacts: List<Contact>) : ContactsResult()

    data class ErrorState(val message: String) : ContactsResult()
}
