/*
 * Models a bookmark category holding its items, with edit flags and created and updated
 * timestamps.
 */
package app.model3

data class Bookmark(
    val id: String,
    val name: String,
    val edited: Boolean,
    val nonEditAble: Boolean,
    val categoryType: String,
    val createdAt: Long,
    val updatedAt: Long,
    val bookmarksList: List<BookmarkItem>
) {
    /**
     * Each item records the category it belongs to in categoryId.
     */
    data class BookmarkItem(
        val id: String,
        val name: String,
        val link: String,
        val createdAt: Long,
        val updatedAt: Long,
        val edited: Boolean,
        val categoryId: String
    )
}
