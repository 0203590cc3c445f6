/*
 * Collects an incoming message. Its data goes to an in-memory buffer, and each attachment part is
 * streamed into one temporary cache file and then read back as bytes. start selects data mode,
 * beginPart opens a fresh temporary file for a part, and addPart stores that file's bytes and
 * deletes it; complete makes write ignore further bytes. getData and getParts return what was
 * gathered, and reset clears everything for the next message.
 */
package app.transfer

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class MmsBuffer(private val context: Context) : MmsDataReceiver {
    private var output: FileOutputStream? = null
    private var state: AddLinkUiAction = AddLinkUiAction.EMPTY
    private val buffer = ByteArrayOutputStream()
    /**
     * One entry per addPart, in order; null marks a part whose temporary file was empty.
     */
    private val parts = mutableListOf<ByteArray?>()
    override fun complete() {
        state = AddLinkUiAction.FULL
    }

    override fun close() {
        runCatching {
            // ByteArrayOutputStream.close has no effect, so getData still returns the buffered
            // bytes after close.
            buffer.close()
            closeOutput()
        }.exceptionOrNull()?.printStackTrace()

    }

    override fun beginPart() {
        if (state != AddLinkUiAction.RECEIVING_PART) {
            state = AddLinkUiAction.RECEIVING_PART
        }
        closeOutput()
        // The same temporary file serves every part, so it is deleted first to keep earlier bytes
        // out.
        deleteTempFile(context)
        output = FileOutputStream(createTempFile(context), true)
    }

    override fun addPart() {
        appendPart()
        deleteTempFile(context)
    }

    override fun write(data: ByteArray): String? {

        // Always returns null; failures while writing are printed and otherwise ignored.
        runCatching {
            when (state) {
                AddLinkUiAction.RECEIVING_DATA -> {
                    buffer.write(data)
                }

                AddLinkUiAction.RECEIVING_PART -> {
                    output?.write(data)
                }

                else -> Unit
            }
        }.exceptionOrNull()?.printStackTrace()

        return null
    }

    override fun getParts(): List<ByteArray?> {
        // Returns a copy, so later parts don't change a list the caller already holds.
        return parts.toList()
    }

    private fun appendPart() {
        val tempFile = createTempFile(context)
        // createTempFile leaves an existing file untouched, so this reads what beginPart's stream
        // wrote; if addPart runs without beginPart, an empty file is created and null is added.
        parts += if (tempFile.length() > 0) tempFile.readBytes() else null
    }

    private fun closeOutput() {
        output?.close()
        output = null
    }

    override fun getData(): ByteArray {
        return buffer.toByteArray()
    }

    private fun deleteTempFile(context: Context) {
        File(context.cacheDir, "mms_file").delete()
    }

    private fun createTempFile(context: Context): File {
        return File(
            context.cacheDir, "mms_file"
        ).also { it.createNewFile() }
    }

    override fun reset() {
        state = AddLinkUiAction.EMPTY
        buffer.reset()
        closeOutput()
        parts.clear()
    }

    override fun start() {
        state = AddLinkUiAction.RECEIVING_DATA
    }

    /**
     * Discards collected parts and the part stream but keeps the data buffer and the current
     * state.
     */
    override fun stop() {
        parts.clear()
        closeOutput()
    }

    init {
        // Removes any leftover temporary file so the first part starts empty.
        deleteTempFile(context)
    }
}
