/*
 * Holds a category, an untyped bookmark list and a separate count.
 */
package app.data.model

data class CategoryBookmarkItemCount(
    val category: Category,
    val bookmarks:List<Any>,
    val bookmarkItemsCount: Int
)
