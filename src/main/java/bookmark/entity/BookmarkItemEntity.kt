/*
 * Bookmark record with link, timestamps, edited flag and owning category id.
 */
package bookmark.entity

data class BookmarkItemEntity(
    val id: String,
    val name: String,
    val link: String,
    val createdAt: Long,
    val updatedAt: Long,
    val edited: Boolean,
    val categoryId: String
)
