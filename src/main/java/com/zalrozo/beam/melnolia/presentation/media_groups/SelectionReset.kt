package com.zalrozo.beam.melnolia.presentation.media_groups

import jalnero.screen.MediaGroupsState
import app.ui.util.NavigationCommand

class SelectionReset(
    private val vm: MediaGroupsVM
) {
    suspend operator fun invoke() {
        // The preview is closed before reloading so the back navigation leaves the preview, not
        // the screen.
        if (vm.isInPreview) {
            vm.isInPreview = false
            vm.emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        vm.reloadGroupsAsync(true)
        vm.updateUiState {
            updateSelection(vm, this)
        }
        // Stored ids are cleared last, after the state has already dropped selection mode and
        // zeroed the count.
        vm.selectedIds = emptySet()
    }

    // Shows the media of the selected group, or keeps the current list when the index is out of range
    private fun updateSelection(
        vm: MediaGroupsVM,
        state: MediaGroupsState
    ) = state.copy(
        isInProgress = false,
        isSelectionModeEnabled = false,
        selectionCount = 0,
        mediaList = if (vm.selectedIndex in 0..<vm.mediaGroups.size)
            vm.mediaGroups[vm.selectedIndex].items
        else
            vm.currentState.mediaList
    )
}
