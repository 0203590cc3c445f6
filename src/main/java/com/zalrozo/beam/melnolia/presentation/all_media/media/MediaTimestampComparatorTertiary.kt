/*
 * Sorts media newest first, because passing second before first to compareValues turns ascending
 * dateModified order into descending.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class MediaTimestampComparatorTertiary : Comparator<MediaEntity> {

    override fun compare(
        first: MediaEntity,
        second: MediaEntity
    ): Int = compareValues(second.dateModified, first.dateModified)
}
