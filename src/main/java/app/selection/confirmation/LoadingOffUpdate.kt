/*
 * A state reducer that sets loading to false and keeps every other field.
 */
package app.selection.confirmation

internal object LoadingOffUpdate : (SelectionConfirmationUiState) -> SelectionConfirmationUiState {
    override fun invoke(state: SelectionConfirmationUiState) = state.copy(loading = false)
}
