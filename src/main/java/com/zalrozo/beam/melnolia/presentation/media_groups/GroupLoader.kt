/*
 * Moves every item selected across all groups. It shows progress, records the items' ids in
 * vm.selectedIds and hands the items to the session repository, then collects the move result with
 * collectLatest.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import kotlinx.coroutines.flow.collectLatest

class GroupLoader(
    private val vm: MediaGroupsVM
) {

    suspend operator fun invoke() {
        vm.updateUiState { copy(isInProgress = true) }
        val selectedMedia = vm.mediaGroups.flatMap { group ->
            group.items.toMutableList()
        }.filter { it.isSelected }

        vm.selectedIds = selectedMedia.map { it.id }.toSet()
        vm.sessionRepo.setSelectedItems(selectedMedia)
        (vm.moveProcessor.moveMediaFiles(null) as kotlinx.coroutines.flow.Flow<Boolean>).collectLatest { result ->
            when (result) {
                // A true result is forwarded as OnMovedToLockSuccess without clearing progress
                // here; any other value clears it.
                true -> vm.handleListEvent(MediaListAction.OnMovedToLockSuccess)
                else -> vm.updateUiState { copy(isInProgress = false) }
            }
        }
    }
}
