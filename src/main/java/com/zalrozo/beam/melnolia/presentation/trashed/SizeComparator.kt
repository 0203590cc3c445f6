/*
 * Orders media by size from smallest to largest using compareValues.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import app.media.model.StorageMediaModel

class SizeComparator : Comparator<StorageMediaModel> {
    override fun compare(o1: StorageMediaModel, o2: StorageMediaModel): Int {
        return compareValues(o1.size, o2.size)
    }
}
