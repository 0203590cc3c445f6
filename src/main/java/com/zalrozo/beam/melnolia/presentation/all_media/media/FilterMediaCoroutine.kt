package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Stores the selected media and runs the move, notifying the media list when it succeeds.
 */
internal suspend fun AllMediaViewModel.filterMedia() {
    // Set for the whole move and cleared below whether or not it succeeded.
    updateUiState { copy(isInProgress = true) }
    // Non-media list entries are dropped, and only selected media are stored.
    sessionRepo.setSelectedItems(currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
    val moveSuccess = (moveProcessor.moveMediaFiles(null) as Flow<Boolean>).first()
    if (moveSuccess) {
        handleEvent(MediaListAction.OnMovedSuccess)
    }
    updateUiState { copy(isInProgress = false) }
}
