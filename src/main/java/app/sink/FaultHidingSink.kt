/*
 * Forwards writes, flushes and closes to the wrapped sink, but catches any IOException, reports it
 * to onException and stops using the delegate after the first failure.
 */
package app.sink

import java.io.IOException

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal open class FaultHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set on the first caught IOException. From then on every call returns early, so onException
     * runs at most once.
     */
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Discards the bytes so the caller's buffer is drained as if they had been written.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
