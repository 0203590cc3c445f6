/*
 * Gathers the selected MediaEntity items from the current list, queues them as pending batches,
 * then refreshes content.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal suspend fun MediaListVM.deleteSelectedMedia() {
    val item = (currentState).mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }
    queuePendingBatches(item)
    refreshContent(false, true)
}
