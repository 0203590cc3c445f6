/*
 * Drops the selected media from the shown list and leaves selection mode. It first leaves preview
 * if it is open and reloads the groups. Then it takes the ids to drop from vm.selectedIds, or else
 * from the isSelected flags, and writes the remaining items back into the state. The stored ids
 * are cleared afterwards, so the next call falls back to the flags.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import jalnero.screen.MediaGroupsState
import app.ui.util.NavigationCommand

class FilterSelection(
    private val vm: MediaGroupsVM
) {
    suspend operator fun invoke(){
        if (vm.isInPreview) {
            vm.isInPreview = false
            vm.emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        vm.reloadGroupsAsync(true)
        // Without stored ids, the items currently marked as selected are used
        val currentSelectedIds = if(vm.selectedIds.isEmpty()) {
            vm.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }
                .map { it.id }
                .toSet()
        }else {
            vm.selectedIds
        }
        // Example: with list ids {1,2,3} and selected {2}, the list becomes [1,3]; entries that
        // are not MediaEntity are dropped as well.
        val freshMediaList = vm.currentState.mediaList.filterIsInstance<MediaEntity>().filterNot { it.id in currentSelectedIds }
        when {
            // Either way selection mode is cleared. When no group holds more than one item,
            // including when there are no groups, the screen also navigates back.
            vm.mediaGroups.any { group ->
                group.items.size > 1
            } -> {
                vm.updateUiState {
                    withGroupedMedia(freshMediaList, this)
                }
                vm.selectedIds = emptySet()
            }
            else -> {
                vm.updateUiState {
                    withMediaList(freshMediaList, this)
                }
                vm.selectedIds = emptySet()
                vm.emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        }
    }

    private fun withGroupedMedia(
        mediaList: List<MediaEntity>,
        state: MediaGroupsState
    ) = state.copy(
        isInProgress = false,
        isSelectionModeEnabled = false,
        selectionCount = 0,
        mediaList = mediaList
    )

    private fun withMediaList(
        mediaList: List<MediaEntity>,
        state: MediaGroupsState
    ) = state.copy(
        isInProgress = false,
        isSelectionModeEnabled = false,
        selectionCount = 0,
        mediaList = mediaList
    )
}
