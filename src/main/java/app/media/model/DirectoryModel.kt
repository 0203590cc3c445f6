/*
 * Describes one directory as a FileItem: path, child count, size and modification time.
 */
package app.media.model

data class DirectoryModel(
    val name: String = "",
    val childDirectoryCount: Int,
    val directorySize: Long,
    val sizeValue: String,
    val directoryPath: String,
    var dateModified: Long = 0,
    val icon: Int? = null,
) : FileItem()
