/*
 * Moves one imported file into the app cache, under the folder it had below the last "/0/" of its
 * source path, and returns the new path. copyFileSafely turns any throwable into null. copyFile
 * derives the subfolder, confines it with requireWithin, then copies through FileStore and deletes
 * the original.
 */
package app.migration.sync

import app.importer.DocumentFile
import app.storage2.FileLocator
import app.storage2.FileStore
import app.conflict.ConflictPolicy
import java.io.File

class MediaCopier(
    private val directoryProvider: FileLocator,
    private val fileManager: FileStore
): BackupHandler<DocumentFile, String?> {


    override suspend fun run(input: DocumentFile): String? {
        return copyFileSafely(input)
    }


    private suspend fun copyFileSafely(file: DocumentFile): String?{
        try {
            return copyFile(file.path, file.pathAtSource)
        }catch (th: Throwable){
            th.printStackTrace()
        }

        return null
    }

    private fun copyFile(
        path: String,
        pathAtSource: String
    ): String?{
        val file = File(path)
        // Folder part of the source path that follows the last "0/" segment
        val rootIndex = pathAtSource.lastIndexOf("/0/")
        // A source path without "/0/" fails here and ends as null. Example:
        // ".../0/DCIM/Camera/a.jpg" gives the subfolder "/DCIM/Camera". ".../0/a.jpg" gives an
        // empty one, so the cache root itself is used, which allowSame permits.
        require(rootIndex >= 0)
        val pathAtSourceV1 = pathAtSource.substring(rootIndex + 1)

        val cachePathName = pathAtSourceV1.substring(1, pathAtSourceV1.lastIndexOf("/"))

        val cacheFile = File(directoryProvider.cacheDir.path + "/" + cachePathName)
        requireWithin(File(directoryProvider.cacheDir.path + "/"), cacheFile, true)
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }

        // The name keeps its leading slash, e.g. "/a.jpg", and File(parent, child) still places it
        // under cacheFile.
        val fileName = path.substring(path.lastIndexOf('/'),path.length)
        val destination = requireWithin(cacheFile, File(cacheFile, fileName), false)
        val movedFile = fileManager.copyFile(file, destination, ConflictPolicy.RENAME)
        // The original is removed only after a copy was returned, so a failed copy leaves it in
        // place.
        if (movedFile != null) {
            file.delete()
        }

        return movedFile?.path
    }

    private fun requireWithin(base: File, file: File, allowSame: Boolean): File {
        val basePath = base.canonicalFile.path
        val filePath = file.canonicalFile.path
        // Adding the separator stops a sibling such as "/cache2" from passing as inside "/cache".
        // Canonical paths resolve ".." segments before the check.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!(allowSame && filePath == basePath) && !filePath.startsWith(prefix))
            throw IllegalArgumentException("Path outside of cache directory: $filePath")
        return file
    }
}
