/*
 * Orders media by dateModified from oldest to newest through compareValues, which places a null
 * value before any non-null one.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import app.media.model.StorageMediaModel

class DateModifiedComparator : Comparator<StorageMediaModel> {
    override fun compare(o1: StorageMediaModel, o2: StorageMediaModel): Int {
        return compareValues(o1.dateModified, o2.dateModified)
    }
}
