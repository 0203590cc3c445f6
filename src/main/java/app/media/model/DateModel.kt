/*
 * Holds a date label and its all-selected flag as a FileItem entry.
 */
package app.media.model

data class DateModel(
    val date: String,
    var isAllSelected: Boolean = false,
    val sizeCategory: SizeCategory? = null
) : FileItem()
