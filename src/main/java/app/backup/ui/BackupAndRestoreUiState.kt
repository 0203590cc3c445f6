/*
 * Holds the backup screen's UI state: loading and dialog flags, the contacts count, the backup
 * targets to list, and an optional dialog configuration.
 */
package app.backup.ui

import app.ui2.BackupTarget
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class BackupAndRestoreUiState(
    val loading: Boolean = false,
    val showBackupCreatedDialog: Boolean = false,
    val showNoContactsFoundDialog: Boolean = false,
    val contactsCount: Int = 0,
    val items: List<BackupTarget> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null
)
