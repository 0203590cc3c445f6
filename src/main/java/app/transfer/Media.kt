/*
 * Describes one received media file with its albums and its path and name at the source.
 */
package app.transfer

data class Media(
    val path: String,
    val albums: List<String>,
    val pathAtSource: String,
    val name: String,
    val nameAtSource: String,
    val lastModifiedDate: Long?,
)
