package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.media.model.DirectoryModel
import kotlin.comparisons.compareValues

/**
 * Orders by childDirectoryCount, highest first. Null models or counts sort last.
 */
class FolderNameComparator: Comparator<DirectoryModel> {
    override fun compare(a: DirectoryModel?, b: DirectoryModel?) =
        compareValues(b?.childDirectoryCount, a?.childDirectoryCount)
}
