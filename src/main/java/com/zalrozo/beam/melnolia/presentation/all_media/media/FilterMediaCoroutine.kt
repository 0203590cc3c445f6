package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import od0.v

/**
 * Stores the selected media and runs the move, notifying the media list when it succeeds.
 */
internal suspend fun AllMediaViewModel.filterMedia() {
    // Set for the whole move and cleared below whether or not it succeeded.
    updateUiState { copy(isAtLeastAndroid11 = true) }
    // Non-media list entries are dropped, and only selected media are stored.
    sessionRepo.setSelectedItems(getCurrentState().mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected() })
    val moveSuccess = moveProcessor.moveMediaFiles().v()
    if (moveSuccess) {
        handleEvent(MediaListAction.OnMovedSuccess)
    }
    updateUiState { copy(isAtLeastAndroid11 = false) }
}
