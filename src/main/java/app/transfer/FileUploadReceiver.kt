/*
 * Receives an upload in chunks: startFile creates a file under the app's files directory and opens
 * a stream to it, and writeChunk sends each chunk, by state, to that file or to an in-memory
 * buffer. buildResult reads the buffered bytes as a JSON array of names and returns them with the
 * paths and timestamp. startFile must run first, since the stream, path and generated name are
 * lateinit and set only there. close ends the stream and reapplies the modification time.
 */
package app.transfer

import android.content.Context
import org.json.JSONArray
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class FileUploadReceiver(private val context: Context) : MediaReceiver {

    /**
     * Starts as EMPTY. writeChunk stores bytes only in RECEIVING_DATA or RECEIVING_IMAGE, so any
     * chunks that arrive after stop() sets FULL are dropped.
     */
    private var state: UploadState = UploadState.EMPTY

    private lateinit var filePath: String
    private var sourcePath: String = ""
    private var lastModified: Long? = null
    private lateinit var fileOutputStream: FileOutputStream
    private lateinit var generatedFileName: String
    private lateinit var userDefineFileName: String
    /**
     * Collects the chunks sent after beginImage, and parseNames reads all of it as one JSON array.
     */
    private val imageBuffer = ByteArrayOutputStream()

    override fun startFile(name: String, lastModified: Long?): String {
        openFile(name, lastModified)
        this.state = UploadState.RECEIVING_DATA
        this.lastModified = lastModified
        return this.filePath
    }

    private fun openFile(
        name: String,
        lastModified: Long?
    ) {

        userDefineFileName = name


        var file: File
        var boolean: Boolean
        if (name == "" && "".length > 0) {
            filePath = ""
            boolean = true
        } else {

            this.filePath = pathInFilesDir(name)
            file = File(filePath)
            boolean = false
            // Never overwrite an existing file: fall back to a timestamped name
            if (file.exists()) {

                // Built from the requested name, so report.pdf becomes report_<millis>.pdf.
                val file2 = UniqueFileNames.uniqueName(name)
                this.filePath = pathInFilesDir(file2)
                file = File(filePath)
            }

            try {
                file.createNewFile()
            } catch (th: Throwable) {

            }
        }
        file = File(filePath)
        if (lastModified != null) {
            file.setLastModified(lastModified)
        }
        try {
            fileOutputStream = FileOutputStream(file, boolean)
        } catch (th: Throwable) {
            throw th
        }
        // Holds the name actually on disk, which differs from userDefineFileName when a
        // timestamped name was used.
        generatedFileName = file.name


    }

    private fun pathInFilesDir(name: String): String {
        val base = context.filesDir.canonicalPath
        val target = File(base, name).canonicalPath
        // Keeps the name only if its canonical path stays inside filesDir. Otherwise only the last
        // path component is used, so ../a/b.txt is stored as b.txt.
        val entry = if (target.startsWith(base + File.separator)) name else File(name).name
        return context.filesDir.toString() + "/" + entry
    }

    override fun beginImage() {
        this.state = UploadState.RECEIVING_IMAGE
    }

    override fun setSourcePath(path: String) {
        this.sourcePath = path

    }

    override fun writeChunk(data: ByteArray): String {
        try {
            if (this.state == UploadState.RECEIVING_DATA) {
                fileOutputStream.write(data)
            } else if (this.state == UploadState.RECEIVING_IMAGE) {
                this.imageBuffer.write(data)
            }
        } catch (th: Throwable) {

        }
        return this.filePath
    }

    override fun buildResult(): Media {
        val image = imageBuffer.toByteArray()

        val id = parseNames(image)
        return Media(
            filePath,
            id,
            sourcePath,
            generatedFileName,
            userDefineFileName,
            lastModified
        )
    }

    fun parseNames(image: ByteArray): List<String> {
        return try {
            val names = ArrayList<String>()
            // Any bytes that are not a JSON array make this throw, which yields an empty list.
            // Elements are turned into strings, so ["a",1] gives a and 1.
            val json = JSONArray(String(image))
            for (i in 0 until json.length()) {
                names.add(json.get(i).toString())
            }
            names
        } catch (th: Throwable) {
            emptyList()
        }
    }

    override fun close() {
        try {
            fileOutputStream.close()
            // Reapplied after closing because the writes since openFile replaced the modification
            // time set there.
            lastModified?.let { File(filePath).setLastModified(it) }
            imageBuffer.close()
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    override fun stop() {
        this.state = UploadState.FULL
    }
}
