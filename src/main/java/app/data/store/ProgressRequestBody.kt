/*
 * Sends a byte array as an HTTP request body and reports upload progress. writeTo copies the
 * content to the sink in chunks and flushes after each chunk. For each chunk it emits a
 * ProgressEvent carrying the chunk size, the running total and the full length.
 */
package app.data.store

import app.download.model.ProgressEvent
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import kotlinx.coroutines.flow.MutableSharedFlow as z_2
import okio.BufferedSink
import okio.source

class ProgressRequestBody(
    private val content: ByteArray,
    private val contentType: String,
    private val progressEvent: z_2<ProgressEvent>
) : RequestBody() {
    override fun contentLength(): Long {
        return content.size.toLong()
    }

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        content.inputStream().source().use { source ->
            var totalBytesRead = 0L
            var bytesRead: Long

            // Each pass moves at most 2048 bytes. For 5000 bytes the totals go 2048, 4096, 5000,
            // and then -1 ends the loop. The total is local, so it restarts at zero on each
            // writeTo call.
            while (source.read(sink.buffer, 2048L).also { bytesRead = it } != -1L) {
                totalBytesRead += bytesRead
                sink.flush()
                // tryEmit never suspends, so it does not block the write. If the flow cannot take
                // the event at once, the event is dropped.
                progressEvent.tryEmit(
                    ProgressEvent(
                        bytesRead,
                        totalBytesRead,
                        contentLength()
                    )
                )
            }
        }
    }

    companion object
}
