/*
 * Puts higher childDirectoryCount first by comparing item2 before item1; names are not read, and
 * entries with the same count compare equal.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.media.model.DirectoryModel

class FolderNameComparator : Comparator<DirectoryModel> {
    override fun compare(
        item1: DirectoryModel,
        item2: DirectoryModel
    ): Int {
        return compareValues(item2.childDirectoryCount, item1.childDirectoryCount)
    }
}
