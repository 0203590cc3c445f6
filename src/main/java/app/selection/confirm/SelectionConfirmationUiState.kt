package app.selection.confirm

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.model.DataContent

/**
 * Only data and continueButtonText are required; loading and dialogConfiguration default to off.
 */
data class SelectionConfirmationUiState(
    val data: List<DataContent>,
    val loading: Boolean = false,
    val continueButtonText: String,
    val dialogConfiguration: DialogConfiguration? = null
)
