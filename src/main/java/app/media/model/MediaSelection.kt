/*
 * A titled grid header whose flag records whether all its media are selected.
 */
package app.media.model

data class MediaSelection(
    val title: String,
    var isAllMediaSelected: Boolean = false,
    val type: SizeCategory? = null
) : GridItem(), model.MediaModel
