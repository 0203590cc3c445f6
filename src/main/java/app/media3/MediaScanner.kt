/*
 * Asks the platform media scanner to index files. scanPath wraps one path and an optional MIME
 * type into lists for scanPaths. scanPaths calls MediaScannerConnection.scanFile with no
 * completion callback.
 */
package app.media3

import android.content.Context
import android.media.MediaScannerConnection
import app.media2.DashboardEvent
import kotlinx.coroutines.flow.MutableSharedFlow

class MediaScanner(
    private val context: Context,
) : es.MediaScanner {

    private val scanChannel: MutableSharedFlow<DashboardEvent> = MutableSharedFlow()

    override fun scanPath(scanFile: String, mimeType: String?) {
        val mimeTypes = mimeType?.let { listOf(it) }
        scanPaths(listOf(scanFile), mimeTypes)
    }

    private fun scanPaths(scanFiles: List<String>, mimeTypes: List<String>?) {
        runCatching {
            MediaScannerConnection.scanFile(
                context,
                scanFiles.toTypedArray(),
                mimeTypes?.toTypedArray(),
                null,
            )
        }.onFailure {
            // A thrown error is wrapped in a DashboardEvent and offered with tryEmit, which never
            // suspends, so this non-suspending method can use it.
            scanChannel.tryEmit(DashboardEvent(it))
        }
    }
}
