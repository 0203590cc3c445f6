/*
 * Immutable UI state carrying a single loading flag, false by default.
 */
package app.consent5

data class ConsentUiState(
    val loading: Boolean = false
)
