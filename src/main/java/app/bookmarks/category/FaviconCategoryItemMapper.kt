/*
 * Turns bookmark items into category list items, filling each favicon address with the Verifier's
 * verify result for that item's link. Items are handled one after another in input order, and each
 * one suspends on its own verify call.
 */
package app.bookmarks.category

import app.repository5.Verifier
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem

class FaviconCategoryItemMapper(
    private val faviconService: Verifier,
) : SuspendLoader {

    override suspend fun loadAll(items: List<BookmarkItem>): List<CategoryItem> {
        return items.map { it.mapToCategoryItem() }
    }

    private suspend fun BookmarkItem.mapToCategoryItem(): CategoryItem {
        return CategoryItem(
            id = id,
            name = name,
            link = link,
            updatedTime = updatedAt,
            categoryId = categoryId,
            favUrl = faviconService.verify(link)
        )
    }

}
