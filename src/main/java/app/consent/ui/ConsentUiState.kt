/*
 * Immutable UI state holding one loading flag, false by default.
 */
package app.consent.ui

data class ConsentUiState(
    val loading: Boolean = false,
)
