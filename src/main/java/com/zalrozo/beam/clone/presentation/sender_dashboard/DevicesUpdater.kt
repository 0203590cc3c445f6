package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.core2.ApplicationInfo2
import app.storage.SelectionState
import app.transfer.state.UiState

/**
 * Refreshes the sender's application list whenever the capability selection
 * reports a new set of applications.
 *
 * It keeps the UI state in sync with the latest [ApplicationInfo2] payload while
 * preserving the user's previous selections.
 */
class DevicesUpdater(
    private val viewModel: SenderDashboardViewModel,
    private val applicationList: SelectionState.ApplicationList
) {
    /**
     * Merges the newly reported applications with the states that already exist
     * in the view model so that the UI can keep per-application toggles.
     */
    suspend operator fun invoke() {
        // When package names repeat, associateBy keeps the last entry.
        val existingStates = viewModel.currentState.applications
            .associateBy { it.packageName }

        // The new list sets the order and the membership. Packages missing from it are dropped
        // together with their selection.
        val refreshedList = applicationList.list.map { latestInfo ->
            val previous = existingStates[latestInfo.packageName]
            // Respect user selections by copying the previous flag, defaulting to
            // "unselected" when the package is new.
            val isSelected = previous?.isSelected ?: false
            latestInfo.copy(isSelected = isSelected)
        }

        // The whole list is replaced. For example, [a selected, b] merged with new [b, c] gives [b
        // unselected, c unselected].
        viewModel.updateUi { it.withItems(refreshedList) }
    }

    /**
     * Stores the merged application list back into the view model state so that
     * the UI can render the refreshed selection list.
     */
    private fun UiState.withItems(items: List<ApplicationInfo2>): UiState {
        return copy(applications = items)
    }
}
