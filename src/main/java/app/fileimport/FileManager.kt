/*
 * Copies, lists, saves and deletes files inside the folders resolved by the injected FileLocator.
 * copyFile and copyToDirectory both lead into copyOrRename, which applies the ConflictPolicy, and
 * copyFile turns any failure into null. saveStream writes a stream into the internal cache under a
 * given name.
 */
package app.fileimport

import app.storage2.CacheType
import app.storage2.FileLocator
import app.storage2.FileStore
import fileutil.FileUtil
import conflict.ConflictPolicy
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FileManager(
    private val directoryProvider: FileLocator,
    private val fileNames: FileUtil
) : FileStore {
    override fun copyFile(
        source: File,
        target: File,
        strategy: ConflictPolicy
    ): File? {
        // Any exception becomes null here, including the FileAlreadyExistsException thrown when a
        // conflict is rejected.
        return runCatching {
            copyOrRename(source, target, strategy)
        }.getOrNull()
    }

    override fun listFiles2(fileDirectorySystem: CacheType): List<File> {
        return runCatching {
            // A missing or unreadable folder yields an empty list instead of an error.
            directoryProvider.getFileFor(fileDirectorySystem).listFiles()?.toList() ?: emptyList()
        }.getOrDefault(emptyList()).filterNotNull()
    }

    /**
     * Deletes the whole app-owned folder recursively and returns whether the deletion succeeded;
     * public media folders are refused with IllegalArgumentException.
     */
    override fun hasFiles(fileDirectorySystem: CacheType): Boolean {
        when (fileDirectorySystem) {
            CacheType.INTERNAL_CACHE,
            CacheType.DRAFT_TRANSFER_FILES,
            CacheType.SHARED_CACHE -> return directoryProvider.getFileFor(fileDirectorySystem).deleteRecursively()
            CacheType.PICTURE,
            CacheType.MOVIES,
            CacheType.MUSIC,
            CacheType.DOCUMENTS -> throw IllegalArgumentException("can't delete android environment directory")
        }
    }

    override fun prepareDir(source: File): File? {
        return copyToDirectory(source, CacheType.INTERNAL_CACHE)
    }

    override fun saveStream(
        inputStream: InputStream,
        name: String
    ): File {
        val directory = directoryProvider.getFileFor(CacheType.INTERNAL_CACHE)
        // An existing file of the same name is replaced, so the stream's bytes are never appended
        // to old content.
        return File(directory, name).apply {
            val fileRef = this
            recreateFile()
            val outputStream = FileOutputStream(fileRef)
            outputStream.use {
                inputStream.copyTo(it)
            }
        }
    }

    /**
     * Acts only on an existing regular file; a missing file is created later by FileOutputStream.
     */
    private fun File.recreateFile() {
        if (isFile && exists()) {
            delete()
            createNewFile()
        }
    }

    fun copyToDirectory(
        source: File,
        fileDirectorySystem: CacheType,
    ): File? {
        // Keeps the source's name and overwrites any file already at the target.
        return copyFile(
            source,
            File(
                directoryProvider.getFileFor(fileDirectorySystem),
                source.name
            ), ConflictPolicy.OVERRIDE
        )
    }

    /**
     * Copy the file to [target] using the appropriate conflict resolution
     *
     * @return the destination [File] to which the file was copied
     */
    fun copyOrRename(
        source: File,
        target: File,
        strategy: ConflictPolicy
    ): File = runCatching {
        // With overwrite false, an existing target makes copyTo throw FileAlreadyExistsException,
        // which the branch below handles.
        source.copyTo(target, overwrite = strategy == ConflictPolicy.OVERRIDE)
    }.getOrElse { exception ->
        when {
            // For RENAME, the copy is retried next to the target under the name chosen by
            // nextFreeName; any other policy or error is rethrown.
            strategy == ConflictPolicy.RENAME && exception is FileAlreadyExistsException ->
                source.copyTo(File(target.parentFile, fileNames.nextFreeName(target)), false)
            else -> throw exception
        }
    }
}
