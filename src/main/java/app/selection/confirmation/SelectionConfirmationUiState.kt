package app.selection.confirmation

import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * This state is immutable; each change returns a copy from an update object such as
 * LoadingOnUpdate.
 */
internal data class SelectionConfirmationUiState(
    val data: List<ContentItem>,
    val loading: Boolean = false,
    val showFileDetails: String? = null,
)
