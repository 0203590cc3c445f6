/*
 * Orders entries by descending childDirectoryCount, so one with 5 files comes before one with 2;
 * directorySize plays no part in the comparison.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.media.model.DirectoryModel

class FolderSizeComparator : Comparator<DirectoryModel> {
    override fun compare(
        item1: DirectoryModel,
        item2: DirectoryModel
    ): Int {
        return compareValues(item2.childDirectoryCount, item1.childDirectoryCount)
    }
}
