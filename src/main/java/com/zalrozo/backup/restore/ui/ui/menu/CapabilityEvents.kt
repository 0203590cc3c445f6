package com.zalrozo.backup.restore.ui.ui.menu

import app.ui2.BackupTarget

/** What the backup menu screen tells its view model: back, or the backup target tapped. */
sealed interface CapabilityEvents {
    data object Back : CapabilityEvents
    data class ItemClick(val item: BackupTarget) : CapabilityEvents
}
