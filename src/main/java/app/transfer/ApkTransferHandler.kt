/*
 * Receives an app's APK files as bytes and writes them into a per-package directory. JSON messages
 * decoded by the parser drive it. parseDetails, or a write in Idle, loads the ApplicationModel. In
 * handleStatus, START opens a file named by the status and END closes it. Writes in Writing append
 * raw bytes to the open file. The first file's path and each file's announced size are collected
 * for getData. Every file name is checked against its directory before any file is deleted or
 * created.
 */
package app.transfer

import com.zalrozo.migration.internal.data.model.ApplicationRemote
import com.zalrozo.migration.internal.models.APKTransferDataStatus
import com.zalrozo.migration.internal.models.ApplicationModel
import app.contacts.JsonParser
import app.transfer.model.TransferAction
import repository.ApkDirectoryContract
import java.io.File
import java.io.FileOutputStream

class ApkTransferHandler(
    private val jsonParser: JsonParser,
    private val transferredApplicationRepository: ApkDirectoryContract,
) : ApkTransfer {
    /**
     * Parsed app description; handleStatus START and getData require it to be non-null.
     */
    private var model: ApplicationModel? = null
    private var output: FileOutputStream? = null
    /**
     * Path of the first file opened since the last reset; later START messages reuse its parent
     * directory, and getData reports it as apkPath.
     */
    private var firstPath: String? = null
    private var currentName: String? = null
    /**
     * Idle means the next write carries the app's JSON description; Writing means writes are raw
     * file bytes.
     */
    private var state: TransferState = TransferState.Idle
    /**
     * Maps each opened file path to the size announced in its START status; cleared only by
     * parseDetails, not by reset.
     */
    private val paths = mutableMapOf<String, Long>()
    override fun close() {
        output?.close()
    }

    override fun parseDetails(apkInfo: ByteArray): ApkTransfer.AppDetails {
        state = TransferState.Writing
        model =
            jsonParser.fromJson(String(apkInfo), ApplicationModel::class.java)
        paths.clear()
        return requireNotNull(model).run {
            // A missing size becomes 0.
            ApkTransfer.AppDetails(name, packageName, size ?: 0L)
        }
    }

    override fun withSplitPaths(apkInfo: ApplicationRemote): ApplicationRemote {
        val dir = transferredApplicationRepository.getApkDirectory(apkInfo.packageName)
        // Each split is placed in the package directory under its own name, and an existing file
        // there is deleted so the transfer starts from empty.
        val splits = apkInfo.splitApplications.map {
            val file = requireInside(File(dir, ""), File(dir, it.name))
            if (file.exists()) file.delete()
            it.copy(path = file.path)
        }
        // The first split becomes the main path, so an empty split list throws
        // NoSuchElementException.
        return apkInfo.copy(
            path = splits.first().path,
            splitApplications = splits
        )

    }

    override fun write(data: ByteArray): String? {
        return when (state) {
            // Returns the package name so callers can tell which app the bytes belong to; with no
            // open file the bytes are dropped.
            TransferState.Writing -> {
                output?.write(data)
                model?.packageName
            }

            // In Idle the bytes are read as the app's JSON description instead of file content.
            TransferState.Idle -> {
                model =
                    jsonParser.fromJson(String(data), ApplicationModel::class.java)
                model?.packageName
            }
        }
    }

    override fun handleStatus(data: ByteArray) {
        state = TransferState.Writing
        // Every status switches to Writing, so later writes go to the file this status opens.
        val status = requireNotNull(jsonParser.fromJson(String(data), APKTransferDataStatus::class.java))

        currentName = status.name
        when (status.dataStatus) {
            TransferAction.START -> {
                // The app's directory is emptied once, at its first file, so later files keep the earlier ones.
                val dir = firstPath?.let { File(it).parentFile } ?: transferredApplicationRepository.getApkDirectory(requireNotNull(model).packageName)
                val file = requireInside(File(dir, ""), File(dir, status.name))
                if (file.exists()) file.delete()
                if (firstPath == null) firstPath = file.path
                // Announcing the same name again overwrites its recorded size rather than adding
                // an entry.
                paths[file.path] = status.size
                output = FileOutputStream(file)
            }

            TransferAction.END -> close()
        }
    }

    override fun getData(): ApplicationModel {
        // Returns a copy of the model with a snapshot of the path map, so later START messages
        // don't change the returned object.
        return requireNotNull(model).copy(apkPath = firstPath, apkPathsWithSize = paths.toMutableMap())
    }

    /**
     * Compares canonical paths by whole components: a name like ../other.apk resolves to the
     * parent and throws IllegalArgumentException, and a sibling such as /apps/pkg2 also fails
     * against /apps/pkg.
     */
    private fun requireInside(base: File, file: File): File {
        require(file.canonicalFile.toPath().startsWith(base.canonicalFile.toPath())) {
            "File name resolves outside of the application directory"
        }
        return file
    }

    /**
     * Back in Idle, the next write is parsed as a new description; with firstPath cleared, the
     * next START asks the repository for the directory.
     */
    override fun reset() {
        state = TransferState.Idle
        output?.close()
        output = null
        model = null
        firstPath = null
    }

    sealed interface TransferState {
        object Writing : TransferState
        object Idle : TransferState
    }

}
