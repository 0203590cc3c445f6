/*
 * Moves one imported media file into a shared public folder chosen by its media type, then asks
 * the media scanner to index it. The destination is built as type root, then app name plus a type
 * suffix, then the last folder of the source path, then the source name. FileUtil makes the name
 * unique when it is taken. Each derived path is checked with requireWithin before any directory is
 * created or file copied, and any throwable ends the run as null.
 */
package app.migration.sync

import app.account.StorageDirectory
import app.config3.AppConfiguration
import app.importer.MediaFile
import app.importer.MediaType
import app.storage2.FileLocator
import app.storage2.FileStore
import app.media.MediaScanner
import app.fileutil.FileUtil
import app.conflict.ConflictPolicy
import java.io.File

internal class MediaSaver(
    private val mediaScanner: MediaScanner,
    private val applicationConfiguration: AppConfiguration,
    private val directoryProvider: FileLocator,
    private val fileUtil: FileUtil,
    private val fileManager: FileStore
) : BackupHandler<MediaFile, String?> {

    override suspend fun run(input: MediaFile): String? {
        return saveMedia(input)
    }

    /**
     * Maps each media type to a public storage root and a subfolder name. For example, with an app
     * name "Foo", Picture yields the PICTURE root and "Foo-Photos".
     */
    private fun resolveTargetDirectoryAndName(type: MediaType): Pair<File, String> {
        return when (type) {
            MediaType.Picture -> {
                Pair(
                    directoryProvider.getFileForSource(StorageDirectory.PICTURE),
                    applicationConfiguration.applicationInfo.name.plus("-Photos")
                )
            }
            MediaType.Video -> {
                Pair(
                    directoryProvider.getFileForSource(StorageDirectory.MOVIES),
                    applicationConfiguration.applicationInfo.name.plus("-Videos")
                )
            }
            MediaType.Audio -> {
                Pair(
                    directoryProvider.getFileForSource(StorageDirectory.MUSIC),
                    applicationConfiguration.applicationInfo.name.plus("-Audios")
                )
            }
            MediaType.File -> {
                Pair(
                    directoryProvider.getFileForSource(StorageDirectory.DOCUMENTS),
                    applicationConfiguration.applicationInfo.name.plus("-Files")
                )
            }
        }
    }

    /**
     * Returns the name of the folder holding the file: "/storage/emulated/0/DCIM/Camera/a.jpg"
     * drops "/a.jpg" and yields "Camera". A path whose only slash is at index 0, such as "/a.jpg",
     * is not trimmed and yields "a.jpg". A path with no slash comes back unchanged.
     */
    private fun getLastSlashPath(path: String): String {
        var cleanPath = path

        if (cleanPath.lastIndexOf('/') > 0)
            cleanPath = cleanPath.substring(0, cleanPath.lastIndexOf('/'))


        for (i in cleanPath.lastIndex downTo 0) {
            if (cleanPath[i] == '/') {
                cleanPath = cleanPath.substring(i + 1)
                break
            }
        }


        return cleanPath
    }

    private suspend fun saveMedia(media: MediaFile): String? {
        return try {
            val filePath = placeFile(
                media.path,
                media.pathAtSource,
                media.mediaFileType,
                media.nameAtSource,
                media.lastModifiedDate
            )

            // Media of type File is not handed to the scanner, and nothing is scanned when no path
            // came back.
            if (!filePath.isNullOrEmpty() && media.mediaFileType != MediaType.File)
                mediaScanner.scanPath(filePath, null)

            filePath
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun targetFile(type: MediaType): File {
        val resolved = resolveTargetDirectoryAndName(type)
        return File(resolved.first, resolved.second)
    }

    private fun placeFile(
        path: String,
        pathAtSource: String,
        type: MediaType,
        nameAtSource: String,
        lastModified: Long?
    ): String? {
        val sourceFile = File(path)
        val targetFile = targetFile(type)
        val lastPathName = getLastSlashPath(pathAtSource)
        val targetDir = File(targetFile, lastPathName)
        // Both the subfolder and the raw source name are confined before mkdirs, so a name
        // containing ".." cannot create or write anything outside the type folder.
        requireWithin(targetFile, targetDir, true)
        requireWithin(targetDir, File(targetDir, nameAtSource), false)

        if (!targetDir.exists())
            targetDir.mkdirs()

        val uniqueName = if (fileUtil.hasConflict(targetDir, nameAtSource, false)) {
            fileUtil.nextFreeName(File(targetDir, nameAtSource))
        } else {
            nameAtSource
        }

        // The name FileUtil suggests is a new string, so it is confined again before the copy.
        val destination = requireWithin(targetDir, File(targetDir, uniqueName), false)
        val copiedFile = fileManager.copyFile(sourceFile, destination, ConflictPolicy.RENAME)
        // The source timestamp is set on the copy before the original is deleted. A copy that
        // failed leaves the source untouched.
        if (lastModified != null && copiedFile != null) {
            copiedFile.setLastModified(lastModified)
        }
        if (copiedFile != null)
            sourceFile.delete()
        return copiedFile?.path
    }

    private fun requireWithin(base: File, file: File, allowSame: Boolean): File {
        val basePath = base.canonicalFile.path
        val filePath = file.canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!(allowSame && filePath == basePath) && !filePath.startsWith(prefix))
            throw IllegalArgumentException("Path outside of target directory: $filePath")
        return file
    }
}
