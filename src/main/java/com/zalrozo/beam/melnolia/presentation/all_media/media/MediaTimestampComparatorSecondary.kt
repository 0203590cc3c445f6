/*
 * Sorts media by descending dateModified, like MediaTimestampComparator; equal dates compare as
 * zero and keep their order.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class MediaTimestampComparatorSecondary : Comparator<MediaEntity> {

    override fun compare(
        a: MediaEntity,
        b: MediaEntity
    ): Int  = compareValues(b.dateModified, a.dateModified)
}
