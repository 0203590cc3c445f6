/*
 * Events the backup-and-restore screen sends to BackupAndRestoreViewModel.onEvent.
 */
package com.zalrozo.backup.restore.ui.ui.backup_and_restore

import android.content.Context
import app.ui2.BackupAction

sealed interface BackupEvent{
    data object BackPress: BackupEvent
    data class OnItemClick(val item : BackupAction, val context : Context): BackupEvent
    data object OnPermissionGranted: BackupEvent
}
