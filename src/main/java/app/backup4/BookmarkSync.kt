/*
 * Restores bookmark groups. For each group that has items, it loads the current categories and
 * reuses the one whose name equals the group's name, or stores a new category built from the
 * group. It then saves the group's items under that category's id and collects the saved links
 * across all groups.
 */
package app.backup4

import app.data.model.BookmarkType
import app.data.model.Category
import app.model3.Bookmark as Bookmark2
import app.repository3.RemoteDataSource
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import kotlinx.coroutines.flow.first

class BookmarkSync(private val bookmarkRepository: RemoteDataSource) : BookmarkSyncer {
    override suspend fun syncBookmarks(bookmarks: List<Bookmark2>): List<String> {

        val bookmarkIds: MutableList<String> = mutableListOf()

        for (bookmark in bookmarks) {
            // A group with no items is skipped entirely, so no category is looked up or created
            // for it.
            if (bookmark.bookmarksList.isEmpty()) continue
            // The category list is fetched again for every group, and only the first value the
            // flow emits is used.
            val categories = bookmarkRepository.clearCache().first()

            // check if bookmark already exist
            // if not, create it
            val category = categories.findByUrl(bookmark.name) ?: run {
                // The stored result is used as the category, so its id, not the lookup, decides
                // which category the items are attached to.
                bookmarkRepository.storeItem(bookmark.toBookmark())
            }

            // save all the bookmark items
            val savedBookmarks =
                bookmarkRepository.saveAll(bookmark.bookmarksList.map { it.toBookmarkItem(category.id) })

            // add them to the id list
            bookmarkIds += savedBookmarks.map { it.link }
        }

        // Holds links in group order, then item order; repeated links are not removed.
        return bookmarkIds
    }

    private fun Bookmark2.toBookmark(): Category {
        return Category(
            id = id,
            name = name,
            edited = edited,
            nonEditAble = nonEditAble,
            categoryType = BookmarkType.parse(categoryType.lowercase()),
            createdAt = createdAt,
            updatedAt = updatedAt
        )
    }

    private fun Bookmark2.BookmarkItem.toBookmarkItem(category: String): BookmarkItem {
        return BookmarkItem(
            id = id,
            name = name,
            link = link,
            createdAt = createdAt,
            updatedAt = updatedAt,
            edited = edited,
            categoryId = category
        )
    }

    /**
     * Only exact, case-sensitive name equality counts, and the first matching category wins.
     */
    private fun List<Category>.findByUrl(url: String): Category? {
        return this.find { it.name == url }
    }
}
