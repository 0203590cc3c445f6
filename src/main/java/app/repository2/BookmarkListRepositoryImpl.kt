/*
 * Builds a list of bookmark groups from a remote data source. It takes one emission of items and
 * one of categories, buckets the items by category id and attaches each bucket to its matching
 * category. It also passes the item count straight through from the source.
 */
package app.repository2

import app.data.model.Category
import app.model3.Bookmark
import app.repository3.RemoteDataSource
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import kotlinx.coroutines.flow.first

class BookmarkListRepositoryImpl(private val repository: RemoteDataSource) : BookmarkFetcher {

    override suspend fun countBookmarks(): Int {
        return this.repository.count()
    }

    private fun toBookmarkEntry(item: BookmarkItem): Bookmark.BookmarkItem = Bookmark.BookmarkItem(
        item.id,
        item.name,
        item.link,
        item.createdAt,
        item.updatedAt,
        item.edited,
        item.categoryId
    )

    private fun toBookmarkGroup(
        category: Category,
        list: List<Bookmark.BookmarkItem>
    ): Bookmark
    {
        return Bookmark(
            category.id,
            category.name,
            category.edited,
            category.nonEditAble,
            category.categoryType.key,
            category.createdAt,
            category.updatedAt,
            list
        )
    }

    override suspend fun get(): List<Bookmark> {
        // Each first() suspends until its flow emits and throws if the flow completes without a
        // value. Items are read before categories.
        val bookmarkItems = this.repository.refresh().first()
        val categories = this.repository.clearCache().first()
        // Items keyed by their category id, in encounter order
        val groupedItems = bookmarkItems.fold(mutableMapOf<String, MutableList<BookmarkItem>>()) { acc, item ->
            acc.getOrPut(item.categoryId) { mutableListOf() }.add(item)
            acc
        }
        // The output follows the order of the categories. A category with no items gets an empty
        // list, and items whose categoryId matches no category are dropped. For example, items in
        // categories a, a and b with categories [a, c] give a with 2 entries and c with none.
        return categories.map {
            val items = groupedItems[it.id]?.map(::toBookmarkEntry)?: emptyList()
            toBookmarkGroup(it, items)
        }
    }


}
