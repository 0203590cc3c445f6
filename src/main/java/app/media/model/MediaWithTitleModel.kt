/*
 * Groups a list of any item type under one title, with an all-selected flag.
 */
package app.media.model

data class MediaWithTitleModel<T>(
    val title: String, val mediaList: List<T>, var isAllSelected: Boolean = false
)
