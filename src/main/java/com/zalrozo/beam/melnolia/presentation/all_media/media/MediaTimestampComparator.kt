/*
 * Orders media newest first: compareValues gets its arguments swapped, so a larger dateModified
 * sorts earlier.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class MediaTimestampComparator : Comparator<MediaEntity> {

    override fun compare(
        a: MediaEntity,
        b: MediaEntity
    ): Int  = compareValues(b.dateModified, a.dateModified)
}
