/*
 * Applies select-all or deselect-all to the screen's MediaState with one updateState call per
 * invoke. With all set, every row is cleared and selection mode ends. Otherwise every MediaEntity
 * and MediaSelection row is marked selected, and the count and formatted total size are recomputed
 * from that new list.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media7.MediaState
import app.media7.ImageModel as GridItem
import app.media.model.MediaSelection

internal class SelectionUpdater(
    private val all: Boolean,
    private val vm: MediaListVM,
) {
    suspend operator fun invoke() {
        if (all) {
            vm.updateState { it.deselectAll() }
            return
        }

        // The new list is built from currentState before updateState runs, and then replaces the
        // mediaList of the state that updateState passes in.
        val updatedItems = vm.currentState.mediaList.map {
            when (it) {
                is MediaEntity -> it.copy(isSelected = true)
                is MediaSelection -> it.copy(isAllMediaSelected = true)
                else -> it
            }
        }
        vm.updateState { it.updateSelection(updatedItems, vm) }
    }

    private fun MediaState.updateSelection(
        newList: List<GridItem>,
        vm: MediaListVM
    ): MediaState {
        // Only selected MediaEntity items count. For example, three entities with sizes 1000, 2000
        // and 500 plus one header give count 3 and totalSize 3500 before formatting.
        val count = newList.count { it is MediaEntity && it.isSelected }
        val totalSize = newList.filter { it is MediaEntity && it.isSelected }
            .sumOf { (it as MediaEntity).size }
        return copy(
            isSelectionModeEnabled = true,
            isAllMediaSelected = true,
            selectionCount = count,
            selectedSize = vm.formatter.formatSizeCompact(totalSize),
            mediaList = newList
        )
    }

    private fun MediaState.deselectAll(): MediaState {
        val deselectedItems = mediaList.map {
            when (it) {
                is MediaEntity -> it.copy(isSelected = false)
                is MediaSelection -> it.copy(isAllMediaSelected = false)
                else -> it
            }
        }
        return copy(
            isSelectionModeEnabled = false,
            isAllMediaSelected = false,
            selectionCount = 0,
            selectedSize = "",
            mediaList = deselectedItems
        )
    }


}
