/*
 * Copies, moves and lists files on local storage, and reports each step as a Flow that runs on the
 * IO dispatcher. The three transfer methods share one loop: they pick a free target name, copy or
 * move the file, and emit a percentage with each item. For media entities they also rewrite the
 * entity and ask the media scanner to index the new file. Directory listing reacts to the path set
 * through createDirectory, held in one state flow. Files under the app's safeStorage folder are
 * grouped by month or by size into header and file rows.
 */
package app.gallery.analysis

import android.content.ContentUris
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.config3.AppConfiguration
import app.core.dispatch.DispatcherProvider
import app.files.FileRepository
import app.media.model.DateModel
import app.media.model.DirectoryModel
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.FileType
import app.media.model.SizeCategory
import app.media.model.UpEntry
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import format.BytesFormatter
import resources.StringResource
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * File access goes through java.io.File and the MediaStore content resolver of the given context.
 * Sizes are shown through bytesFormatter, and FileProvider URIs are built from the application id.
 */
class MediaFileRepository(
    private val context: Context,
    private val bytesFormatter: BytesFormatter,
    private val dispatcher: DispatcherProvider,
    private val applicationConfiguration: AppConfiguration,
    private val stringResource: StringResource
) : FileRepository {

    /**
     * Stays null until createDirectory is called. While it is null, getDirectories emits nothing
     * and getRootPath returns null.
     */
    private val currentPath = MutableStateFlow<String?>(null)

    override suspend fun copyFiles(
        targetDir: String,
        entities: List<*>
    ): Flow<Pair<Int, MediaEntity>> = flow {
        // Any element that is not a MediaEntity fails this cast before any work starts. The list
        // below is new, but it holds the same entity objects, so the caller's entities are changed
        // in place.
        val files = entities.map { it as MediaEntity }
        val totalFiles = files.size
        val filesToCopy = files.map { File(it.path) }
        val movedFiles = files.toMutableList()
        val destinationDir = File(targetDir)

        // Fails only when the folder is missing and can't be created. An existing folder is used
        // as it is.
        if (!destinationDir.exists() && !destinationDir.mkdirs())
            throw IOException("Failed to create the target folder.")

        for ((index, file) in filesToCopy.withIndex()) {
            // Missing sources and files already in the target folder are skipped, but they still
            // emit progress, so the last emit always reaches 100. The parent is compared as a
            // string with targetDir.
            if (!file.exists() || file.parent == targetDir) {
                // Progress is (index + 1) / total * 100, truncated. With 3 files this gives 33, 66
                // and 100. An empty list never enters the loop, so nothing is emitted and nothing
                // is divided by zero.
                emit(Pair(((index + 1).toFloat() / totalFiles * 100).toInt(), movedFiles[index]))
                continue
            }

            try {
                var targetFile = File(destinationDir, file.name)
                val fileData = file.lastModified()
                var copyNumber = 1
                // Adds a counter before the extension until the name is free. For example,
                // photo.jpg becomes photo(1).jpg, then photo(2).jpg. copyFile does not overwrite,
                // so a free name is required.
                while (targetFile.exists()) {
                    val newName = "${file.nameWithoutExtension}(${copyNumber++}).${file.extension}"
                    targetFile = File(destinationDir, newName)
                }

                val success = copyFile(file, targetFile)
                if (!success) throw IOException("Failed to copy file: ${file.path}")
                // Copying gives the new file the current time, so the source's modification time
                // is put back. A value of 0 means the time is unknown, and then it is not set.
                if (fileData > 0) targetFile.setLastModified(fileData)

                // Обновление mediaEntity под новый файл:
                val newEntity = movedFiles[index]
                newEntity.path = targetFile.absolutePath ?: movedFiles[index].path
                newEntity.name = targetFile.name ?: movedFiles[index].name
                newEntity.bucketName = targetFile.parentFile?.name ?: movedFiles[index].bucketName
                // The lookup matches the Images collection's DATA column against the new path. It
                // runs before the scan below, so it only finds a row that is already indexed for
                // that path. Otherwise the entity keeps its old uri.
                val mediaStoreUri = findImageUri(targetFile.absolutePath ?: movedFiles[index].path)
                if (mediaStoreUri != null) {
                    movedFiles[index].uri = mediaStoreUri.toString()
                }
                // Сканируем новый файл в MediaStore
                scanFile(targetFile.absolutePath, getMimeType(targetFile.absolutePath))
            } catch (e: IOException) {
                // Rethrows with the source path added. The Flow then ends, and files handled
                // before this one stay where they are.
                throw IOException("Error copying file ${file.path}: ${e.message}")
            }

            // Emits the same entity object that was changed above, so the collector sees the new
            // path, name and bucket.
            emit(Pair(((index + 1).toFloat() / totalFiles * 100).toInt(), movedFiles[index]))
        }
    }.flowOn(dispatcher.io)

    override suspend fun deleteFiles(
        targetDir: String,
        entities: List<*>
    ): Flow<Pair<Int, MediaEntity>> = flow {
        val files = entities.map { it as MediaEntity }
        val totalFiles = files.size
        val filesToMove = files.map { File(it.path) }
        val movedFiles = files.toMutableList()
        val destinationDir = File(targetDir)

        // Внутри хранилища приложения файлы копируются, а не перемещаются
        val inAppStorage = targetDir.startsWith(context.filesDir.absolutePath)
        if (!destinationDir.exists() && !destinationDir.mkdirs())
            throw IOException("Failed to create the target folder.")

        for ((index, file) in filesToMove.withIndex()) {
            if (!file.exists() || file.parent == targetDir) {
                emit(Pair(((index + 1).toFloat() / totalFiles * 100).toInt(), movedFiles[index]))
                continue
            }

            try {
                var targetFile = File(destinationDir, file.name)
                val fileData = file.lastModified()
                var copyNumber = 1
                while (targetFile.exists()) {
                    val newName = "${file.nameWithoutExtension}(${copyNumber++}).${file.extension}"
                    targetFile = File(destinationDir, newName)
                }
                // Outside app storage the file is moved, so the source is gone once this succeeds.
                val success = if (inAppStorage) copyFile(file, targetFile) else moveFile(file, targetFile)
                // moveFile also returns false when the copy was written but the source could not
                // be deleted. The copy is then left in the target folder.
                if (!success) throw IOException("Failed to move file: ${file.path}")
                if (fileData > 0) targetFile.setLastModified(fileData)

                val newEntity = movedFiles[index]
                newEntity.path = targetFile.absolutePath
                newEntity.name = targetFile.name
                // The bucket becomes the name of the target folder. The old bucket is kept only if
                // the target has no parent.
                newEntity.bucketName = targetFile.parentFile?.name ?: movedFiles[index].bucketName
                val mediaStoreUri = findImageUri(targetFile.absolutePath)
                if (mediaStoreUri != null) {
                    movedFiles[index].uri = mediaStoreUri.toString()
                }
                // Сканируем новый файл в MediaStore
                scanFile(targetFile.absolutePath, getMimeType(targetFile.absolutePath))

            } catch (e: IOException) {
                throw IOException("Error moving file ${file.path}: ${e.message}")
            }
            emit(Pair(((index + 1).toFloat() / totalFiles * 100).toInt(), movedFiles[index]))
        }
    }.flowOn(dispatcher.io)

    override suspend fun shareFiles(
        targetDir: String,
        entries: List<*>
    ): Flow<Int> = flow {
        // Accepts both MediaEntity and File elements. Anything else fails the cast.
        val files = entries.map { if (it is MediaEntity) File(it.path) else it as File }
        val totalFiles = files.size
        val destinationDir = File(targetDir)

        if (!destinationDir.exists() && !destinationDir.mkdirs())
            throw IOException("Failed to create the target folder.")

        for ((index, file) in files.withIndex()) {
            // Same skip rule as the other transfers. Skipped files still count toward progress.
            if (!file.exists() || file.parent == targetDir)
                emit(((index + 1).toFloat() / totalFiles * 100).toInt())
            else {
                try {
                    var targetFile = File(destinationDir, file.name)
                    var copyNumber = 1

                    while (targetFile.exists()) {
                        val newName = "${file.nameWithoutExtension}(${copyNumber++}).${file.extension}"
                        targetFile = File(destinationDir, newName)
                    }
                    // Despite the method name, the source is moved, not copied, and nothing is
                    // scanned or reported beyond the percentage.
                    if(!moveFile(file, targetFile)) throw IOException("Failed to move file: ${file.name}")
                } catch (e: IOException) {
                    throw IOException("Error moving file ${file.name}: ${e.message}")
                }
                emit(((index + 1).toFloat() / totalFiles * 100).toInt())
            }
        }
    }.flowOn(dispatcher.io)

    /**
     * flatMapLatest cancels a listing that is still running when a new path arrives, so only the
     * newest path's result reaches the collector.
     */
    override fun getDirectories(
        filterSelf: Boolean, action: Boolean
    ): Flow<List<FileItem>> = currentPath.filterNotNull().flatMapLatest { path ->
        listDirectory(path, filterSelf, action)
    }.flowOn(dispatcher.io)

    override fun getRootPath(): String? = currentPath.value

    override fun getFileUri(filePath: String): Uri {
        val authority = "${applicationConfiguration.applicationInfo.applicationId}.provider"
        return FileProvider.getUriForFile(context, authority, File(filePath))
    }

    /**
     * Returns true only when the directory was missing and mkdirs created it. An existing path
     * returns false.
     */
    override fun exists(directoryPath: String): Boolean {
        val file = File(directoryPath)
        if (!file.exists()) return file.mkdirs()
        return false
    }

    /**
     * Only stores the path. Nothing is created on disk; the change just triggers getDirectories to
     * list the new path.
     */
    override fun createDirectory(path: String) {
        currentPath.value  = path
    }

    private fun listDirectory(
        path: String, filterSelf: Boolean, action: Boolean
    ): Flow<List<FileItem>> = flow {
        val currentDir = File(path)
        val directoryList = mutableListOf<FileItem>()
        // When action is set, the up entry is always first, and the self entry below is the only
        // thing that can come before it.
        if(action) directoryList.add(UpEntry)
        if (currentDir.exists() && currentDir.isDirectory) {
            // Only hidden folders are left out here. The child count on the next line counts
            // hidden subfolders too.
            val fetchDirectory = currentDir.listFiles { file -> file.isVisibleDirectory() }?.map {
                val childCount = it.listFiles { item -> item.isDirectoryEntry() }?.size ?: 0
                // Walks the whole subtree, so the cost grows with the number of files below each
                // folder.
                val size = it.computeDirectorySize()
                DirectoryModel(
                    name = it.name,
                    childDirectoryCount = childCount,
                    directorySize = size,
                    sizeValue = bytesFormatter.format(size, showUnit = true),
                    directoryPath = it.absolutePath
                )
            } ?: emptyList()
            directoryList.addAll(fetchDirectory)
        }
        if (filterSelf) {
            val size = currentDir.computeDirectorySize()
            // Inserted at index 0, ahead of the up entry. Its child count leaves out the up entry:
            // with action set and 3 subfolders listed, the list holds 4 items and the count is 3.
            directoryList.add(0, DirectoryModel(
                name = currentDir.name,
                childDirectoryCount = directoryList.size - if (action) 1 else 0,
                directorySize = size,
                sizeValue = bytesFormatter.format(size, showUnit = true),
                directoryPath = currentDir.absolutePath
            ))
        }
        emit(directoryList)
    }.flowOn(dispatcher.io)

    override fun getDirectoriesFlow(filterSelf: Boolean, action: Boolean): Flow<List<FileItem>> = flow {
        // A missing folder makes listFiles return null, so the result is an empty list.
        val startDir = File(context.filesDir, "safeStorage")

        val allFiles = mutableListOf<File>()
        fun collectFiles(dir: File) {
            dir.listFiles()?.forEach { file ->
                if (!file.isHidden.not()) return@forEach
                // Subfolders are searched only when filterSelf is set. Otherwise only files
                // directly in safeStorage are collected, and folders are ignored.
                if (file.isDirectory && filterSelf) {
                    collectFiles(file)
                } else {
                    if (!file.isDirectory) allFiles.add(file)
                }
            }
        }
        collectFiles(startDir)
        if(action) {
            emit(groupByMonth(allFiles))
        } else {
            emit(groupBySize(allFiles))
        }
    }.flowOn(dispatcher.io)


    override fun getFileInfo(filePath: String): FileType {
        // The type is read from the file extension alone, not from the file's content. An unknown
        // extension gives FILE.
        val mimeType = getMimeType(filePath) ?: return FileType.FILE
        return when {
            mimeType.startsWith("image/") -> FileType.IMAGE
            mimeType.startsWith("video/") -> FileType.VIDEO
            mimeType.startsWith("audio/") -> FileType.AUDIO
            else -> FileType.FILE
        }
    }

    private fun findImageUri(path: String): Uri? {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = MediaStore.Images.Media.DATA + " = ?"
        val strings = arrayOf(path)
        // From Android Q on, the collection of the external volume is used; on older versions the
        // fixed external URI is used. The returned URI is built on the same collection.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.contentResolver.query(collection, projection, selection, strings, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val id = it.getLong(idColumn)
                return ContentUris.withAppendedId(collection, id)
            }
        }
        return null
    }

    override fun getUri(filePath: String): Uri? {
        if (filePath.isBlank()) return null
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )

        val selection = MediaStore.Files.FileColumns.DATA + " = ?"
        val selectionArgs = arrayOf(filePath)

        // The Files collection covers every media type. The type column then picks the collection
        // that the URI is built on.
        val collection = MediaStore.Files.getContentUri("external")

        context.contentResolver.query(collection, projection, selection, selectionArgs, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                    val typeColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)

                    val id = cursor.getLong(idColumn)
                    val mediaType = cursor.getInt(typeColumn)

                    val contentUri = when (mediaType) {
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ->
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ->
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ->
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                        else -> MediaStore.Files.getContentUri("external")
                    }

                    return ContentUris.withAppendedId(contentUri, id)
                }
            }
        return null
    }

    private fun groupByMonth(files: List<File>): List<FileItem> {
        // Files are sorted newest first, and groupBy keeps the order in which keys first appear.
        // So months come newest first, and each month's files stay newest first.
        val fileInfos = files.sortedByDescending { it.lastModified() }
        // Month abbreviation and year, formatted in the default locale and, below, in the system
        // time zone.
        val dateFormat = DateTimeFormatter.ofPattern("MMM, yyyy")
        val groupedFiles = fileInfos.groupBy { file ->
            Instant.ofEpochMilli(file.lastModified())
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .format(dateFormat)
        }
        val result = mutableListOf<FileItem>()
        // Ids start at 0 and keep counting across all groups. The header rows use no id.
        var idCounter = 0
        for ((date, filesInGroup) in groupedFiles) {
            result.add(
                DateModel(
                    date = date
                )
            )
            filesInGroup.forEach { file ->
                result.add(file.toFileModel(idCounter.toLong(), date))
                idCounter++
            }
        }

        return result
    }

    private fun groupBySize(files: MutableList<File>): List<FileItem> {
        val fileInfos = files.sortedByDescending { it.length() }

        // Определяем категории размеров
        val largeFile = fileInfos.filter { it.length() > 20 * 1024 * 1024 } // Больше 20 МБ
        // The three ranges do not overlap. Exactly 5 MiB or exactly 20 MiB falls in MEDIUM, and 20
        // MiB plus one byte falls in LARGE.
        val mediumFile = fileInfos.filter { it.length() in (5 * 1024 * 1024)..(20 * 1024 * 1024) } // 5-20 МБ
        val smallFile = fileInfos.filter { it.length() < 5 * 1024 * 1024 } // Меньше 5 МБ

        // Объединяем группы в один список (только непустые)
        val groups = listOf(
            Triple("LARGE", SizeCategory.LARGE, largeFile),
            Triple("MEDIUM", SizeCategory.MEDIUM, mediumFile),
            Triple("SMALL", SizeCategory.SMALL, smallFile)
        )

        val result = mutableListOf<FileItem>()
        var idCounter = 0

        // The order is LARGE, MEDIUM, SMALL. A header is added only for a group that has files,
        // followed by its files, largest first.
        groups.forEach { (name, category, filesInGroup) ->
            if (filesInGroup.isNotEmpty()) {
                result.add(
                    DateModel(
                        date = name,
                        sizeCategory = category
                    )
                )
                filesInGroup.forEach { file ->
                    result.add(file.toFileModel(idCounter.toLong(), name))
                    idCounter++
                }
            }
        }

        return result
    }

    private fun scanFile(path: String, mimeType: String?) {
        // Any failure of the scan request is dropped. A null type lets the scanner work out the
        // type itself, and no completion callback is used.
        runCatching {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path),
                mimeType?.let { arrayOf(it) },
                null
            )
        }
    }

    private fun getMimeType(filePath: String): String? {
        // The extension is taken after the last dot and lower-cased, so IMG.JPG and img.jpg give
        // the same type.
        val extension = filePath.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * Counts every regular file in the subtree, hidden ones included. The folder entries
     * themselves add nothing.
     */
    private fun File.computeDirectorySize(): Long = walkTopDown()
        .filter { it.isRegularFile() }
        .map { it.getFileLength() }
        .sum()

    /**
     * The uri comes from getFileUri, so a file outside the provider's configured paths makes
     * FileProvider throw IllegalArgumentException.
     */
    private fun File.toFileModel(id: Long, date: String) = FileModel(
        id = id,
        uri = getFileUri(absolutePath),
        name = name,
        fileSize = length(),
        sizeValue = bytesFormatter.format(length(), showUnit = true),
        filePath = absolutePath,
        fileType = getFileInfo(filePath = absolutePath),
        dateModified = lastModified(),
        dateMonth = date
    )

    private fun File.getFileLength() = length()
    private fun File.isVisibleDirectory(): Boolean = !isHidden && isDirectory
    private fun File.isRegularFile(): Boolean = isFile
    private fun File.isDirectoryEntry(): Boolean = isDirectory

    private fun copyFile(src: File, dst: File): Boolean {
        return try {
            // copyTo without overwrite throws if the target exists. That exception, like any
            // other, is printed and turned into false.
            src.copyTo(dst)
            dst.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    private fun moveFile(src: File, dst: File): Boolean {
        return try {
            // Renaming is tried first, because it needs no copy. When the rename fails, for
            // example across file systems, the file is copied and then the source is deleted.
            if (src.renameTo(dst)) return true
            src.copyTo(dst)
            val deleted = src.delete()
            // Returns true only if the copy exists and the source was deleted, so a failed delete
            // reports the move as failed.
            dst.exists() && deleted
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
