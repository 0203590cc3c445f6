/*
 * Updates the all-media screen state to either clear every selection or mark every item selected,
 * depending on the flag given at construction. invoke picks the path, and both paths go through
 * the view model's updateState with a copy of AllMediaState. The select path also reads the
 * selected count and byte size from the view model's selectionManager.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem
import app.media.model.MediaSelection
import kotlinx.coroutines.CoroutineScope
import app.allmedia.AllMediaState

class MediaRefreshLambda(
    private val clearAll: Boolean,
    private val model: OtherMediaViewModel
) {
    companion object {
        /**
         * Resets the per-item flags on MediaEntity and MediaSelection rows and zeroes the summary
         * fields. Any other list entries are kept as they are.
         */
        private fun clearSelection(state: AllMediaState) = state.copy(
            mediaList = state.mediaList.map {
                when (it) {
                    is MediaEntity -> it.copy(isSelected = false)
                    is MediaSelection -> it.copy(isAllMediaSelected = false)
                    else -> it
                }
            },
            hasSelection = false,
            isAllSelected = false,
            selectionCount = 0,
            selectedSize = ""
        )

        private fun applySelectionState(
            model: OtherMediaViewModel,
            selectedCount: Int,
            list: List<Any?>,
            state: AllMediaState
        ) = state.copy(
            hasSelection = selectedCount > 0,
            isAllSelected = true,
            selectionCount = selectedCount,
            selectedSize = model.formatter.format(model.selectionManager.getSelectedSize(), showUnit = true),
            mediaList = list
        )
    }

    suspend fun invoke(scope: CoroutineScope) {
        if (clearAll)
            model.updateState { state -> clearSelection(state) }
        else {
            // Mark every item as selected, then refresh the selection summary
            val mediaList = model.currentState.mediaList.map {
                when (it) {
                    is MediaEntity -> it.copy(isSelected = true)
                    is MediaSelection -> it.copy(isAllMediaSelected = true)
                    else -> it
                }
            }

            val selectedCount = model.selectionManager.getSelectedCount()

            model.updateState { state ->
                applySelectionState(
                    model,
                    selectedCount,
                    mediaList,
                    state
                )
            }
        }
    }
}
