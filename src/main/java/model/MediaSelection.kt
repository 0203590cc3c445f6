package model

import app.media.model.SizeCategory

/**
 * The header of a group in the all-media grid; isSelected is set once every item of the group is.
 * Size groups carry their category.
 */
data class MediaSelection(
    val title: String,
    val isSelected: Boolean = false,
    val category: SizeCategory? = null,
) : MediaModel
