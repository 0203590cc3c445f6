package com.zalrozo.beam.melnolia.presentation.all_media.other

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * Hands the selected media entities of the current state to [OtherMediaViewModel].
 */
class SelectMediaAction(
    private val model: OtherMediaViewModel
) {

    suspend operator fun invoke() {
        // Only MediaEntity items that are selected become the current items.
        model.currentItems = (model.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
        model.onDeleteFinished(false)
    }
}
