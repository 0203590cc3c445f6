/*
 * Idle and Error use Nothing, so with out T they fit any UiResult<T>.
 */
package app.data.query

sealed class UiResult<out T> {
    object Idle : UiResult<Nothing>()
    data class Success<out T>(val item: T) : UiResult<T>()
    data class Error(val throwable: Throwable) : UiResult<Nothing>()
}
