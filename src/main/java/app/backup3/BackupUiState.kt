/*
 * Immutable state for the backup UI: loading and processing flags, a progress number, the action
 * items and an optional dialog, which is absent when null.
 */
package app.backup3

import app.ui2.BackupAction
import app.ui2.RestoreSession
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * moduleType has no default, so every instance must be given a RestoreSession.
 */
data class BackupUiState(
    val loading: Boolean = false,
    val showProcessing: Boolean = false,
    val processingCompleted: Boolean = false,
    val progress: Int = 0,
    val moduleType: RestoreSession,
    val items: List<BackupAction> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null
)
