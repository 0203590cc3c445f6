/*
 * Bookmark category record with timestamps, type string and edit-related flags.
 */
package bookmark.entity

data class CategoryEntity(
    val id: String,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
    val nonEditAble: Boolean,
    val categoryType: String,
    val edited: Boolean
)
