package com.zalrozo.backup.restore.ui.ui.type

import app.ui2.DataCategory

/** What the module selection screen tells its view model: back, or the data category tapped. */
sealed interface CapabilityEvents {
    data object BackPress : CapabilityEvents
    data class OnRestore(val category: DataCategory) : CapabilityEvents
}
