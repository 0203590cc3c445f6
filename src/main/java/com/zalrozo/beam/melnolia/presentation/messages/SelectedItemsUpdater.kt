/*
 * Passes every selected MediaEntity in the current media list to the view model, then calls
 * updateSelection with false.
 */
package com.zalrozo.beam.melnolia.presentation.messages

import com.zalrozo.storage.engine.api.old.model.MediaEntity

class SelectedItemsUpdater(
        private val model: MessagesViewModel
) {
    fun update() {
        model.setSelectedItems(model.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
        model.updateSelection(false)
    }
}
