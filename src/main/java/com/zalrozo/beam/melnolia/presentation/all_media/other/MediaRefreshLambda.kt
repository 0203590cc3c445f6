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
         * Resets all selection fields together: select mode off, restore off, zero selected, empty
         * size text.
         */
        private fun clearSelection(state: AllMediaState) = state.copy(
            mediaList = state.mediaList.map {
                when (it) {
                    is MediaEntity -> it.copy(selected = false)
                    is MediaSelection -> it.copy(selected = false)
                    else -> it
                }
            },
            isSelectMode = false,
            canRestore = false,
            totalSelected = 0,
            totalSelectedSize = ""
        )

        /**
         * canRestore is set true even when selectedCount is 0; only isSelectMode follows the
         * count, so 0 gives isSelectMode false.
         */
        private fun applySelectionState(
            model: OtherMediaViewModel,
            selectedCount: Int,
            list: List<GridItem>,
            state: AllMediaState
        ) = state.copy(
            isSelectMode = selectedCount > 0,
            canRestore = true,
            totalSelected = selectedCount,
            totalSelectedSize = model.formatter.format(model.selectionManager.selectedSize(), compact = true),
            mediaList = list
        )
    }

    suspend fun invoke(scope: CoroutineScope) {
        if (clearAll)
            model.updateState { state -> clearSelection(state) }
        else {
            // Mark every item as selected, then refresh the selection summary
            val mediaList = model.getCurrentState().mediaList.map {
                // Only MediaEntity and MediaSelection carry a selected flag; any other grid item
                // is kept unchanged.
                when (it) {
                    is MediaEntity -> it.copy(selected = true)
                    is MediaSelection -> it.copy(selected = true)
                    else -> it
                }
            }

            // The count and the size come from selectionManager, not from the list just marked.
            val selectedCount = model.selectionManager.selectedCount()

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
