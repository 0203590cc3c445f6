/*
 * Holds the immutable state for the backup menu screen, which reads the loading flag, the menu
 * items and the optional dialog configuration.
 */
package app.backup.menu

import app.cleanup.option.ActionItem
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class BackupAndRestoreUiState(
    val loading: Boolean = false,
    val showBackupCreatedDialog: Boolean = false,
    val showNoContactsFoundDialog: Boolean = false,
    val contactsCount: Int = 0,
    val items: List<ActionItem> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null,
)
