/*
 * Orders files newest first by comparing last-modified times with the operands reversed.
 */
package com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers

import java.io.File

internal class NewestFirstFileComparator : Comparator<File> {
    override fun compare(
        o1: File,
        o2: File,
    ): Int = o2.lastModified().compareTo(o1.lastModified())
}
