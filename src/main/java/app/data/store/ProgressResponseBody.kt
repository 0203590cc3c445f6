/*
 * Wraps a response body so that reading it reports download progress to a ProgressInteractor. The
 * first call to source() wraps the delegate's source in a counting forwarding source. It then
 * buffers and caches that source and passes it to onSourceReady; later calls return the cached
 * source.
 */
package app.data.store

import okhttp3.MediaType
import okhttp3.ResponseBody
import upload.ProgressInteractor
import app.download.model.ProgressEvent
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody(
    val responseBody: ResponseBody,
    private val progressInteractor: ProgressInteractor
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    fun wrapSource(source: Source): Source {
        return ProgressForwardingSource(source)
    }

    override fun source(): BufferedSource {
        // Because the source is cached, onSourceReady runs only once and later calls do not reset
        // the byte total.
        if (bufferedSource == null) {
            bufferedSource = wrapSource(responseBody.source()).buffer()
            progressInteractor.onSourceReady(bufferedSource!!)
        }
        return bufferedSource!!
    }

    private inner class ProgressForwardingSource(delegate: Source) : ForwardingSource(delegate) {
        private var totalBytesRead = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val read = super.read(sink, byteCount)
            totalBytesRead += if (read != -1L) read else 0L

            // End of stream (-1) adds nothing and emits no event. Every other read reports its
            // chunk size and running total.
            if (read != -1L) {
                progressInteractor.onProgress(
                    ProgressEvent(
                        read,
                        totalBytesRead,
                        responseBody.contentLength()
                    )
                )
            }

            return read
        }
    }
}
