/*
 * Orders media groups newest first by the dateModified of each group's first item; an empty group
 * throws.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import com.zalrozo.storage.engine.api.old.model.MediaEntity

internal class MediaGroupComparator : Comparator<List<MediaEntity>> {

    override fun compare(
        a: List<MediaEntity>,
        b: List<MediaEntity>
    ): Int  = compareValues(b[0].dateModified, a[0].dateModified)
}
