/*
 * A state reducer that sets loading to true and leaves the other fields as they are.
 */
package app.selection.confirmation

internal object LoadingOnUpdate : (SelectionConfirmationUiState) -> SelectionConfirmationUiState {
    override fun invoke(state: SelectionConfirmationUiState) = state.copy(loading = true)
}
