/*
 * Replaces the capability list with items built from the given data and recomputes the selection
 * flag.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.capability2.CapabilityData

/**
 * Stores the given capabilities and whether any of them is selected
 */
internal fun SenderDashboardViewModel.applyFilesSelection(
    capabilities: List<CapabilityData>
) {
    updateUi { state ->
        val hasSelectedFiles = if (capabilities.isNotEmpty()) {
            // An empty list gives false either way, since any is false when nothing matches.
            capabilities.any { it.isSelected }
        } else {
            false
        }

        state.copy(
            capabilities = capabilities.map { capabilityitems.CapabilityItem(it, it.isSelected, it.sizeOrCountFormatted) },
            selectedFilesCount = hasSelectedFiles
        )
    }
}
