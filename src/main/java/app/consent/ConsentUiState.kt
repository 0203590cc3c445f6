/*
 * Immutable UI state carrying one loading flag, false by default.
 */
package app.consent

data class ConsentUiState(
    val loading: Boolean = false
)
