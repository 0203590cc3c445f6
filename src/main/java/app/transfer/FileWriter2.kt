/*
 * Writes one incoming file into the app's private files directory. open picks a free path, creates
 * parent directories, never overwrites an existing file and returns that path. write appends bytes
 * only in the DATA state, and stop switches to FULL so further data is ignored. close ends the
 * stream and applies the recorded modification time. getData reports the generated name next to
 * the name the sender used. open must run before write, close or getData, because they read
 * lateinit fields.
 */
package app.transfer

import android.content.Context
import java.io.File
import java.io.FileOutputStream

class FileWriter2(private val context: Context) : FileDataReceiver {
    private lateinit var filePath: String
    private lateinit var fileOutputStream: FileOutputStream
    private lateinit var nameAtSource: String
    private lateinit var generatedFileName: String
    /**
     * EMPTY until open; only DATA lets write reach the stream.
     */
    private var state: WriterState = WriterState.EMPTY
    private var lastModified: Long? = null

    override fun open(name: String, lastModifiedDate: Long?): String {
        prepareFile(name, lastModifiedDate)
        state = WriterState.DATA
        return filePath
    }

    override fun close() {
        runCatching { fileOutputStream.close() }
        // Each step is caught on its own, so a failed close still tries to set the timestamp; a
        // null date leaves the system's time.
        runCatching { lastModified?.let { File(filePath).setLastModified(it) } }
    }

    override fun write(data: ByteArray): String {
        // Write errors are swallowed, and the path is returned either way.
        runCatching { // append
            if (state == WriterState.DATA) fileOutputStream.write(data)
        }
        return filePath
    }

    override fun getData(): FileDataSource {
        return FileDataSource(
            generatedFileName, nameAtSource, filePath
        )
    }

    private fun prepareFile(name: String, lastModifiedDate: Long?) {
        nameAtSource = name
        val append: Boolean
        if (name.isEmpty() && "".isNotEmpty()) {
            filePath = ""
            append = true
        } else {
            filePath = buildFilesPath(name)
            var file = File(filePath)
            // An existing file is kept and the new data goes to a timestamped name: at time 123,
            // report.pdf becomes report_123.pdf.
            if (file.exists()) {
                filePath = buildFilesPath(uniqueName(name))
                file = File(filePath)
            }
            // Names may contain subdirectories, such as music/a.mp3, so the parent is created on
            // demand.
            File(filePath).parentFile?.let {
                if (!it.exists()) it.mkdirs()
            }
            runCatching { file.createNewFile() }
            append = false
        }
        val file = File(filePath)
        lastModified = lastModifiedDate
        // If opening fails, the error reaches the caller of open, which gets no path to write to.
        fileOutputStream = FileOutputStream(file, append) // get a stream to write bytes to file
        generatedFileName = file.name
    }

    private fun buildFilesPath(name: String): String {
        val path = context.filesDir.toString() + "/" + name
        // Rejects names whose canonical form leaves filesDir, such as ../x, by throwing
        // IllegalArgumentException out of open.
        require(File(path).canonicalFile.toPath().startsWith(context.filesDir.canonicalFile.toPath())) {
            "File name resolves outside of the files directory"
        }
        return path
    }

    /**
     * Keeps the stream open; only close releases it.
     */
    override fun stop() {
        state = WriterState.FULL
    }

}
