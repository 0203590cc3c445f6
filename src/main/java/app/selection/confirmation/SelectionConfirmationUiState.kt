/*
 * Immutable selection-confirmation state: the content grid in header sections, a loading flag, and
 * a nullable showFileDetails value.
 */
package app.selection.confirmation

import grid.header.GridWithHeader
import content.Content as ContentItem

data class SelectionConfirmationUiState(
    val data: List<GridWithHeader<ContentItem>>,
    val loading: Boolean = false,
    val showFileDetails: String? = null,
)
