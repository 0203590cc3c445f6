/*
 * Copies an input stream into an output stream in chunks of DEFAULT_BUFFER_SIZE through okio and
 * reports staging progress to a PackageInstaller session. Invoking it with a scope checks for
 * cancellation before each write, so a cancelled scope stops the copy with an exception. Both
 * streams are closed when the copy ends, whether it finishes or fails.
 */
package app.core

import android.content.pm.PackageInstaller
import java.io.InputStream
import java.io.OutputStream
import jc.toBlocksOf
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okio.Buffer
import okio.buffer
import okio.sink
import okio.source

internal class SessionWriteCoroutine(
    private val totalSize: Long,
    private val startOffset: Long,
    private val input: InputStream,
    private val output: OutputStream,
    private val session: PackageInstaller.Session,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val consideredSizeBlocks = totalSize.toBlocksOf(DEFAULT_BUFFER_SIZE.toLong())
        // Counts chunks rather than bytes, so the start offset becomes a chunk count; with the
        // 8192-byte default buffer, an offset of 16384 starts the count at 2.
        var totalWrittenBytes = startOffset / DEFAULT_BUFFER_SIZE
        val source = input.source().buffer()

        source.use { from ->
            output.sink().buffer().use { sink ->
                // Number of progress steps, each covering consideredSizeBlocks buffers.
                val totalCount = ceil(
                    totalSize.toDouble() / (consideredSizeBlocks * DEFAULT_BUFFER_SIZE.toLong())
                ).toInt().coerceAtLeast(1)
                val buffer = Buffer()

                buffer.use {
                    while (from.read(
                            buffer,
                            DEFAULT_BUFFER_SIZE.toLong()
                        ) > 0 // Read bytes from the input stream.
                    ) {

                        scope.ensureActive()

                        sink.write(
                            buffer,
                            buffer.size
                        ) // Write them to the output stream until the input stream is exhausted.
                        totalWrittenBytes++

                        if (totalWrittenBytes % consideredSizeBlocks == 0L) {
                            // Divides chunks written by consideredSizeBlocks times totalCount and
                            // truncates the percentage to an int. The session receives it scaled
                            // back to the range 0 to 1.
                            val progress =
                                (totalWrittenBytes.toDouble() / (consideredSizeBlocks * totalCount) * 100).toInt()
                            session.setStagingProgress(progress.toFloat() / 100)
                        }
                    }

                    sink.flush()
                }
            }
        }
    }
}
