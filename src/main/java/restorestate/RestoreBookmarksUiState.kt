package restorestate

import app.data.model.BackupFile
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Screen state for restoring or deleting a local bookmarks backup: the backups found, whether one
 * is selected, whether they are still loading, and the dialog shown.
 */
data class RestoreBookmarksUiState(
    val items: List<BackupFile> = emptyList(),
    val hasSelection: Boolean = false,
    val loading: Boolean = true,
    val dialog: DialogConfiguration? = null,
)
