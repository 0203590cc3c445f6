/*
 * Reports sizes of the volume holding the locator's cacheDir through the Timings methods: the
 * start value is total bytes and the end value is available bytes.
 */
package app.fileimport

import android.os.StatFs
import app.storage2.FileLocator
import app.storage2.Timings

class StorageStats(private val directoryProvider: FileLocator) :
    Timings {

    override fun getStartTime(): Long {
            val stats = StatFs(directoryProvider.cacheDir.path)
            return stats.totalBytes
        }

    override fun getEndTime(): Long {
            val stats = StatFs(directoryProvider.cacheDir.path)
            return stats.availableBytes
        }

    /**
     * Gives used bytes; for example, 64,000 total minus 20,000 available is 44,000.
     */
    override fun getDuration(): Long = startTime - endTime
}
