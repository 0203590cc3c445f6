/*
 * Bundles categories, each paired with its bookmark count, with a list of bookmark items.
 */
package app.data.model

import com.zalrozo.bookmarks.engine.model.BookmarkItem

data class CategoryAndBookmarkItem(
    val categories: List<CategoryWithBookmarkCount>,
    val bookmarks: List<BookmarkItem>
) {
    data class CategoryWithBookmarkCount(
        val category: Category,
        val bookmarksCount: Int
    )
}
