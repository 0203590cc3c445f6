/*
 * Takes the selected MediaEntity items from the current list, stores them as the selection, then
 * reloads media with false.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal suspend fun AllMediaViewModel.refreshSelectedMedia() {
    val selected =
        currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }
    setSelectedItems(selected)
    reloadMediaSuspend(false)
}
