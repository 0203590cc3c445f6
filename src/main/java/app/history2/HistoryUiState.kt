package app.history2

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Class that represents the ui state of the history screen
 *
 * @param noFilesFound Boolean representing if there are any files
 * @param isLoading Boolean representing if the screen is currently in a loading state
 * @param isSelectionEnabled Boolean representing if a selection has been made and the
 * selector menu should be shown
 * @param totalCount The total amount of items
 * @param selectionSize The number of selected items
 * @param dialogConfiguration The dialog to show, or null if none
 */
data class HistoryUiState(
    val noFilesFound: Boolean = false,
    val isLoading: Boolean = false,
    val isSelectionEnabled: Boolean = false,
    val totalCount: Int = 0,
    val selectionSize: String = "",
    val dialogConfiguration: DialogConfiguration? = null,
)
