/*
 * Keeps the categories whose name or link contains the query, ignoring case.
 */
package app.search2

import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem

class CategorySearcher(
    private val categoryUIMapper: CategoryUIItemMapper
) : ItemSearcher<CategoryItem> {
    override fun findMatching(query: String, items: List<CategoryItem>): List<CategoryItem> {
        // An empty query keeps every item, because contains("") is always true.
        return items.filter { category ->
            category.name.contains(query, ignoreCase = true) ||
                    category.link.contains(query, ignoreCase = true)
        }
    }
}
