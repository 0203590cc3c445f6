/*
 * Toggles select-all for the media list: inside a view-model coroutine it rebuilds the current
 * list, setting every MediaEntity's isSelected and every MediaSelection's isAllMediaSelected to
 * the opposite of isSelectAll. It passes the resulting MediaEntity items to selectItems, then
 * writes the new list, selection mode, count and formatted size into the UI state.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import androidx.lifecycle.viewModelScope
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.launch
import model.MediaSelection

// isSelectAll tells whether every item is already selected, so the call toggles the selection.
internal fun AllMediaViewModel.updateSelection(isSelectAll: Boolean) {
    viewModelScope.launch {
        var selectedMediaCount = 0
        if (!isSelectAll) {
            // Items that are neither MediaEntity nor MediaSelection pass through unchanged, so
            // list order and length stay the same.
            val newList = currentState.mediaList.map {
                when (it) {
                    is MediaEntity -> {
                        it.copy(isSelected = true)
                    }

                    is MediaSelection -> {
                        it.copy(isAllMediaSelected = true)
                    }

                    else -> {
                        it
                    }
                }
            }
            val mediaEntityItems = newList.filterIsInstance<MediaEntity>()
            // Every MediaEntity in the list is passed, including ones that were already selected.
            selectItems(selectedItems = mediaEntityItems, shouldSelect = true)
            updateUiState {
                copy(
                    isSelectionModeEnabled = true, isAllSelected = true,
                    mediaList = newList, selectionCount = newList.map {
                        // This map only increments selectedMediaCount, and the following let
                        // returns that counter. For a list with one header and three entities, the
                        // count is 3.
                        when (it) {
                            is MediaEntity -> {
                                if (it.isSelected) selectedMediaCount += 1
                                it
                            }

                            else -> {
                                it
                            }
                        }
                    }.let {
                        selectedMediaCount
                    }, selectedSize = formatter.format(
                        newList.filterIsInstance<MediaEntity>().filter { it.isSelected }
                            .sumOf { it.size },
                        showUnit = true,
                    )
                )
            }
        } else {
            val newList = currentState.mediaList.map {
                when (it) {
                    is MediaEntity -> {
                        it.copy(isSelected = false)
                    }

                    is MediaSelection -> {
                        it.copy(isAllMediaSelected = false)
                    }

                    else -> {
                        it
                    }
                }
            }
            val mediaEntityItems = newList.filterIsInstance<MediaEntity>()
            selectItems(selectedItems = mediaEntityItems, shouldSelect = false)
            updateUiState {
                copy(
                    isSelectionModeEnabled = false, isAllSelected = false,
                    selectionCount = 0, selectedSize = "",
                    mediaList = newList,
                )
            }
        }
    }
}
