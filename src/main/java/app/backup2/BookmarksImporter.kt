package app.backup2

import app.data.model.BookmarkType
import app.data.model.Category
import app.repository3.RemoteDataSource
import com.zalrozo.bookmarks.engine.model.BackupItem
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import exceptions.CategoryConflictException

/**
 * Restores a bookmarks backup (the categories with their bookmarks, as BookmarksBackupStore writes
 * them): each category is added, or its bookmarks join the category of that name already there.
 */
class BookmarksImporter(private val bookmarksRepository: RemoteDataSource) : ItemImporter {

    override suspend fun importItems(list: List<*>) {
        list.filterIsInstance<BackupItem>().forEach { item ->
            val categoryId = try {
                bookmarksRepository.storeItem(Category(item.id, item.name, item.edited, item.nonEditAble,
                    BookmarkType.getCategory(item.categoryType), item.createdAt, item.updatedAt)).id
            } catch (conflict: CategoryConflictException) {
                conflict.existingCategoryId
            }
            bookmarksRepository.saveAll(item.bookmarksList.map {
                BookmarkItem(it.id, it.name, it.link, it.createdAt, it.updatedAt, it.edited, categoryId)
            })
        }
    }
}
