package app.selection.confirm

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.model.DataContent
import app.contentselection.ContentSelectionUiState
import grid.header.GridWithHeader

/**
 * Only items and continueButtonText are required; loading and dialogConfiguration default to off.
 */
data class SelectionConfirmationUiState(
    val items: List<GridWithHeader<ContentSelectionUiState.Content>>,
    val loading: Boolean = false,
    val continueButtonText: String,
    val dialogConfiguration: DialogConfiguration? = null
)
