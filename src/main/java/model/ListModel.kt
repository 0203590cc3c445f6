package model

/**
 * A folder of the all-media screen: its name, item count, total size (in bytes and for display),
 * path and the newest item's modification time.
 */
data class ListModel(
    val name: String,
    val count: Int,
    val size: Long,
    val sizeText: String,
    val path: String,
    val lastModified: Long,
)
