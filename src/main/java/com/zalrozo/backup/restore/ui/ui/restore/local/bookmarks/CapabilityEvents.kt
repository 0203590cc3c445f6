/*
 * User actions from the bookmark restore screen, which RestoreBookmarksViewModel.onEvent turns
 * into dialogs, selection changes or back navigation.
 */
package com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks

import app.data.model.BackupFile

sealed interface CapabilityEvents {
    data object OnDelete : CapabilityEvents
    data object OnRestore : CapabilityEvents
    data class OnItemClick(val item: BackupFile, val index: Int) : CapabilityEvents
    data object BackPress : CapabilityEvents
}
