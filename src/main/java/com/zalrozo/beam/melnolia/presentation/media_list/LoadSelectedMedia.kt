/*
 * Stores the selected media in the session repository, then moves them and reacts to the outcome.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal suspend fun MediaListVM.loadSelectedMedia() {
    updateUiState { copy(isInProgress = true) }
    val item = (currentState).mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }
    sessionRepo.setSelectedItems(item)
    val success = moveProcessor.moveMediaFiles(null) as kotlinx.coroutines.flow.Flow<Boolean>
    // True sends OnMovedSuccess; false only clears the busy flag set earlier.
    success.collect { if (it) onEvent(MediaListAction.OnMovedSuccess) else updateUiState { copy(isInProgress = false) } }
}
