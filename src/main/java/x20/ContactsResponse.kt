package x20

/** A contacts sync as the cleaner shows it: not started, progress in percent, the contacts read, or an error. */
sealed class ContactsResponse {
    object Idle : ContactsResponse()

    data class ProgressState(val progress: Float) : ContactsResponse()

    data class Success<T>(val contacts: T) : ContactsResponse()

    data class Error(val message: String) : ContactsResponse()
}
