/*
 * Receives each FileItem list from a flow and writes it into LockedState. The up entry is dropped,
 * the model re-marks the selected items and recomputes the select-all flag of each date from the
 * FileModel entries, and the result replaces mediaList with loading turned off.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import kotlinx.coroutines.flow.FlowCollector
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.UpEntry
import media.locked.LockedState

internal class ItemsCollector(
    private val model: LockViewModel
) : FlowCollector<List<FileItem>> {

    override suspend fun emit(value: List<FileItem>) {
        handleItems(value)
    }

    private suspend fun handleItems(list: List<FileItem>) {
        // The "up" entry is navigation only and never counts as content
        val filtered = list.filterNot { it is UpEntry }.toMutableList()
        val withSelection = model.markSelected(filtered).toMutableList()
        val models = withSelection.filterIsInstance<FileModel>()
        val resolved = model.updateDateSelection(withSelection, models)
        
        model.updateState { current ->
            updateItems(list, resolved, current)
        }
    }

    private companion object {
        /**
         * noMediaFound is computed from the raw list minus UpEntry, so a list holding only an up
         * entry counts as empty.
         */
        fun updateItems(
            items: List<FileItem>,
            updated: List<FileItem>,
            state: LockedState
        ) = state.copy(
            isInProgress = false,
            noMediaFound = items.filterNot { it is UpEntry }.isEmpty(),
            mediaList = updated
        )
    }
}
