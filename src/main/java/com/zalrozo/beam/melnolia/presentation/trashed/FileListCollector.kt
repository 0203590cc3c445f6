/*
 * Turns each successful load result into grouped list items in the model's UI state, and ignores
 * every other result, which leaves the state as it was. The grouping mode is read from
 * currentState on each emission.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import kotlinx.coroutines.flow.FlowCollector
import media.locked.LockedState
import app.media.model.FileItem
import app.media.model.StorageMediaModel
import result.LoadResult

internal class FileListCollector(private val model: TrashViewModel) : FlowCollector<LoadResult<List<StorageMediaModel>>> {

    override suspend fun emit(value: LoadResult<List<StorageMediaModel>>) {
        if (value is LoadResult.Success) {
            val fileItems = value.data
            // Group by month when sorting by date, otherwise by size
            val groupedItems = if (model.currentState.isSortByDateSelected) model.groupByMonth(fileItems)
                    else model.groupBySize(fileItems)
            model.updateUiState { updateMedia(fileItems, groupedItems, this) }
        }
    }

    private fun updateMedia(fileItems: List<StorageMediaModel>, groupedItems: List<FileItem>, state: LockedState): LockedState {
        // noMediaFound is taken from the ungrouped list, and progress is cleared in the same copy.
        return state.copy(isInProgress = false, noMediaFound = fileItems.isEmpty(), mediaList = groupedItems)
    }
}
