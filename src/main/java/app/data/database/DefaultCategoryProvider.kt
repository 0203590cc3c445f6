/*
 * Supplies one predefined, non-editable category for seeding through the ProductSource interface.
 */
package app.data.database

import app.data.model.BookmarkType
import bookmark.entity.CategoryEntity

class DefaultCategoryProvider : ProductSource {

    /**
     * Returns a fresh list on each call, with timestamps taken at call time.
     */
    override fun listItems(): List<CategoryEntity> {
        return listOf(
            createCategory(id = "default", name = "Default", bookmarkType = BookmarkType.CUSTOM)
        )
    }

    fun createCategory(
        id: String,
        name: String,
        bookmarkType: BookmarkType,
    ): CategoryEntity {
        // createdAt and updatedAt come from two separate clock reads, so they can differ by a
        // millisecond.
        return CategoryEntity(
            id = id,
            name = name,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            nonEditAble = true,
            categoryType = bookmarkType.key,
            edited = false
        )
    }
}
