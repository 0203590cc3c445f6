/*
 * Screen state starts as loading, with no backups and no dialog shown.
 */
package app.backup.restore

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class RestoreBackupUiState(
    val backups: List<BackupFile> = emptyList(),
    val loading: Boolean = true,
    val dialogConfiguration: DialogConfiguration?=null,
)
