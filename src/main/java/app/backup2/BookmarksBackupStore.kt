/*
 * Builds a JSON backup of every category with its bookmarks and writes it to the app's private
 * files directory, and also lists, locates and deletes backup files there. setEnabled takes a
 * snapshot through buildBackupItems, serializes it and writes either one fixed cloud file or a new
 * timestamped local file. getValue, putFlag and reset use the same folder names as setEnabled, so
 * those names must stay in step. Each public method does its file or repository work on the io
 * dispatcher.
 */
package app.backup2

import android.content.Context
import android.util.Log
import app.data.model.BackupFile
import app.data.model.Category
import app.date.formatDate
import app.core.dispatch.DispatcherProvider
import app.repository3.RemoteDataSource
import app.repository3.SettingsStore
import com.zalrozo.bookmarks.engine.model.BackupItem
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import json.JsonParser

class BookmarksBackupStore(
    private val context: Context,
    private val bookmarksRepository: RemoteDataSource,
    private val jsonParser: JsonParser,
    private val dispatcher: DispatcherProvider
) : SettingsStore {
    override suspend fun setEnabled(isCloud: Boolean): Pair<File, Int> =
        withContext(dispatcher.io) {
            val backupItem = buildBackupItems()
            // Flattens every category's list to count bookmarks, so categories holding 3 and 2
            // give 5; a bookmark whose categoryId matches no category is not counted, because
            // buildBackupItems leaves it out.
            val bookmarkCount = ArrayList<BackupItem.BookmarkItem>().apply {
                backupItem.forEach { addAll(it.bookmarksList) }
            }.size
            val calendar = Calendar.getInstance()
            // The count and epoch milliseconds keep local names apart, e.g.
            // "Bookmarks_5_time_<millis>.json"; two writes in the same millisecond with equal
            // counts would share a name.
            val fileName = "Bookmarks_${bookmarkCount}_time_${calendar.timeInMillis}.json"
            val json = jsonParser.toJson(
                backupItem,
                JsonParser.JsonTypeSpec.GenericTypeInfo(BackupItem::class.java)
            )
            val bookmarksDirectory =
                File(context.filesDir, if (isCloud) "Cloud-Backup" else "Bookmarks-Backups")
            // mkdir creates only this one level under filesDir and its result is ignored; if it
            // fails, the FileOutputStream below throws to the caller.
            if (!bookmarksDirectory.exists()) bookmarksDirectory.mkdir()
            val file =
                File(bookmarksDirectory, if (isCloud) "bookmarks.json" else fileName).apply {
                    FileOutputStream(this).use {
                        it.write(json.toByteArray())
                    }
                }
            file to bookmarkCount
        }

    override suspend fun getValue(fileName: String): Boolean =
        withContext(dispatcher.io) {
            try {
                val bookmarksDirectory =
                    File(context.filesDir, "Bookmarks-Backups")
                val file = File(bookmarksDirectory, fileName)
                // Returns File.delete's result, so a missing file gives false; only the local
                // folder is searched, never the cloud one.
                file.delete()
            } catch (e: Exception) {
                Log.e("error", "error: ${e.localizedMessage}")
                false
            }
        }

    override suspend fun putFlag(fileName: String, isCloud: Boolean): File? =
        withContext(dispatcher.io) {
            try {
                val bookmarksDirectory =
                    File(context.filesDir, if (isCloud) "Cloud-Backup" else "Bookmarks-Backups")
                // Only builds the path without checking that the file exists, so callers get a
                // File even for a name that was never written.
                val file = File(bookmarksDirectory, fileName)
                return@withContext file
            } catch (e: Exception) {
                Log.e("error", "error: ${e.localizedMessage}")
                return@withContext null
            }
        }

    override suspend fun reset(): List<BackupFile> =
        withContext(dispatcher.io) {
            try {
                val bookmarksDirectory =
                    File(context.filesDir, "Bookmarks-Backups")
                // listFiles gives null when the folder does not exist yet, which orEmpty turns
                // into an empty result.
                bookmarksDirectory
                    .listFiles()?.let { files ->
                        when (true) {
                            (files.size > 1) -> {
                                // Newest first, so backupNumber 0 is the most recently modified
                                // file; with zero or one file the sort is skipped.
                                files.sortByDescending { it.lastModified() }
                            }
                            else -> Unit
                        }
                        files
                    }
                    .orEmpty()
            } catch (e: Exception) {
                Log.e("error", "error: ${e.localizedMessage}")
                emptyArray()
            }.mapIndexed { index, file ->
                BackupFile(
                    backupNumber = index,
                    name = file.name,
                    fileNameWithoutExt = file.nameWithoutExtension,
                    dateTime = formatDate(file.lastModified(), context)
                )
            }
        }

    override suspend fun sync(): Int =
        withContext(dispatcher.io) {
            bookmarksRepository.count()
        }

    /**
     * Takes only the first emission of each flow, a one-time snapshot; output follows category
     * order, and a category without bookmarks gets an empty list.
     */
    private suspend fun buildBackupItems(): List<BackupItem> {
        val bookmarks = bookmarksRepository.refresh().first()
        val categories = bookmarksRepository.clearCache().first()
        val bookmarksByCategory = bookmarks.groupBy { it.categoryId }
        return categories.map { category ->
            val categoryBookmarks = bookmarksByCategory[category.id].orEmpty()
            val backupBookmarks = categoryBookmarks.map { bookmark ->
                bookmark.toBackupBookmark()
            }
            category.toBackupItem(backupBookmarks)
        }.toList()
    }

    private fun BookmarkItem.toBackupBookmark() = BackupItem.BookmarkItem(
        id = id,
        name = name,
        link = link,
        categoryId = categoryId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        edited = edited
    )

    /**
     * The category type is stored by its key rather than the whole value.
     */
    private fun Category.toBackupItem(bookmarksList: List<BackupItem.BookmarkItem>) =
        BackupItem(
            id = id,
            name = name,
            edited = edited,
            nonEditAble = nonEditAble,
            categoryType = categoryType.key,
            createdAt = createdAt,
            updatedAt = updatedAt,
            bookmarksList = bookmarksList
        )

    companion object
}
