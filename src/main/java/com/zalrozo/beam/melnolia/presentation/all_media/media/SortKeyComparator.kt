/*
 * Orders directories by childDirectoryCount, highest first, so one with 5 subdirectories comes
 * before one with 2.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import app.media.model.DirectoryModel

internal class SortKeyComparator : Comparator<DirectoryModel> {
    override fun compare(
        a: DirectoryModel,
        b: DirectoryModel
    ): Int  = compareValues(b.childDirectoryCount, a.childDirectoryCount)
}
