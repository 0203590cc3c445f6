package app.data.query

/**
 * Idle is a single shared instance, so it can be compared by identity.
 */
sealed class UiResult {
    object Idle : UiResult()
    /**
     * The item may be null, so a null result still counts as Success.
     */
    data class Success<T>(val item: T) : UiResult()
    data class Error(val throwable: Throwable) : UiResult()
}
