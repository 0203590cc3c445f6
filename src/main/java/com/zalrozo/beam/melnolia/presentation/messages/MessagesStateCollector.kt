/*
 * Stores each MediaState the flow emits on the view model, then folds its grid items into the UI
 * state and clears the loading flag.
 */
package com.zalrozo.beam.melnolia.presentation.messages

import kotlinx.coroutines.flow.FlowCollector
import app.media.model.MediaSelection
import app.media.model.MediaState
import ui.MessagesUiState

class MessagesStateCollector(
        private val model: MessagesViewModel
) : FlowCollector<MediaState> {

    override suspend fun emit(value: MediaState) {
        // This must be assigned before updateState, because stateWithItems reads model.state
        // rather than the emitted value.
        model.state = value
        model.updateState { it.stateWithItems() }
    }

    // Empty means nothing besides selection entries is shown.
    private fun MessagesUiState.stateWithItems(): MessagesUiState {
        return copy(
                isLoading = false,
                items = model.state.gridItems(),
                isEmpty = model.state.gridItems().filter { it !is MediaSelection }.isEmpty(),
        )
    }
}
