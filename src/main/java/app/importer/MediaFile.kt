/*
 * Holds one media item's names, paths, albums, type and optional modification time.
 */
package app.importer

data class MediaFile (
    val name: String,
    val path: String,
    val albums: List<String>,
    val mediaFileType: MediaType2,
    val pathAtSource: String,
    val nameAtSource: String,
    val lastModifiedDate: Long?
)
