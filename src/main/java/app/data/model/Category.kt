/*
 * A bookmark category with type, edit flags and timestamps.
 */
package app.data.model

data class Category(
    val id: String,
    val name: String,
    val edited:Boolean,
    val nonEditAble:Boolean,
    val categoryType: BookmarkType,
    val createdAt: Long,
    val updatedAt: Long,
)
