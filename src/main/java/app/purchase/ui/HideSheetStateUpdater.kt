/*
 * Reducer that copies the selection confirmation state with loading switched off, leaving every
 * other field as it was.
 */
package app.purchase.ui

import app.selection.confirm.SelectionConfirmationUiState

object HideSheetStateUpdater :
    (SelectionConfirmationUiState) -> SelectionConfirmationUiState {
    override fun invoke(updateState: SelectionConfirmationUiState): SelectionConfirmationUiState {
        return updateState.copy(
            loading = false,
        )
    }
}
