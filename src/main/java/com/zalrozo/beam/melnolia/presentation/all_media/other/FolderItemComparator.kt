/*
 * Sorts directory entries by childDirectoryCount, largest first; passing the second item first to
 * compareValues reverses the order, and equal counts return 0.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.media.model.DirectoryModel

class FolderItemComparator : Comparator<DirectoryModel> {
    override fun compare(
        item1: DirectoryModel,
        item2: DirectoryModel
    ): Int {
        return compareValues(item2.childDirectoryCount, item1.childDirectoryCount)
    }
}
