package app.contacts.backup

/**
 * Steps of a contacts restore: progress in percent (0..100), then one success or failure message.
 */
sealed class RestoreState {
    data class Progress(val progress: Int) : RestoreState()
    data class Success(val message: String) : RestoreState()
    data class Failure(val message: String) : RestoreState()
}
