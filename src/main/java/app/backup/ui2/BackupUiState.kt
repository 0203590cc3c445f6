/*
 * Immutable backup screen state whose defaults mean not loading, no categories and no dialog
 * configuration.
 */
package app.backup.ui2

import app.ui2.DataCategory
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class BackupUiState(
    val loading: Boolean = false,
    val items: List<DataCategory> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null
)
