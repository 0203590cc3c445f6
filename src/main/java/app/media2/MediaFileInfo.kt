/*
 * Holds one media file's name, path, size and optional last-modified time.
 */
package app.media2

data class MediaFileInfo(
    val name: String,
    val path: String,
    val size: Long,
    val lastModifiedDate: Long?,
)
