package com.zalrozo.beam.clone.presentation.sender_dashboard

import capability.Capability

/**
 * Saves the selection for a given [capability] together with the files
 * chosen for transfer.
 */
class SelectionSaver(
    private val viewModel: SenderDashboardViewModel,
    private val capability: Capability
) {
    /**
     * Delegates to the capability selection with the currently chosen files.
     */
    suspend operator fun invoke() {
        // The file names are read when the saver is invoked, not when it is constructed.
        viewModel.senderDashboard.saveSelection(
            capability,
            viewModel.selectedFileNamesForTransfer
        )
    }
}
