package http2

import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header

/**
 * Handles server-initiated streams.
 */
interface PushObserver {
    /**
     * Describes a stream pushed by the server.
     *
     * Return true to cancel the stream.
     */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * The response headers corresponding to a pushed stream.
     *
     * Return true to cancel the stream.
     */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    /**
     * A chunk of response data corresponding to a pushed stream.
     *
     * Return true to cancel the stream.
     */
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    /**
     * Notification that the stream is canceled.
     */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    /**
     * Returning true from every callback cancels each pushed stream at its first event.
     */
    companion object {
        /** Cancels every pushed stream, skipping any data it sends. */
        @JvmField
        val CANCEL: PushObserver = object : PushObserver {
            override fun onData(
                streamId: Int,
                source: BufferedSource,
                byteCount: Int,
                inFinished: Boolean
            ): Boolean {
                // Consumes this chunk's bytes so the source ends up past the payload; returning
                // true without skipping would leave them unread.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onHeaders(
                streamId: Int,
                responseHeaders: List<Header>,
                inFinished: Boolean
            ): Boolean {
                return true
            }

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            // Nothing to do here, since every stream is already canceled.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}
