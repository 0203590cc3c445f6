/*
 * Describes one media file as a FileItem; formattedSize derives a label from fileSize on each
 * read.
 */
package app.media.model

import android.net.Uri
import java.text.DecimalFormat

data class FileModel(
    val id: Long,
    val uri: Uri,
    val name: String = "",
    val fileSize: Long,
    val sizeValue: String,
    val filePath: String,
    val fileType: FileType,
    val dateModified: Long = 0,
    val dateMonth: String = "",
    val width: Long = 0.toLong(),
    val height: Long = 0.toLong(),
    val videoDuration: Long? = null,
    var favourite: Boolean = false,
    var isSelected: Boolean = false
) : FileItem() {
    // Human-readable size in 1024-based units, e.g. "12MB"
    val formattedSize: String
        get() {
            // Non-positive sizes stop here, as log10 needs a positive value.
            if (fileSize <= 0L) return "0"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // Unit index is the floor of log base 1024, so 5,000,000 bytes gives 2.
            val digitGroups = (Math.log10(fileSize.toDouble()) / Math.log10(1024.0)).toInt()
            // 5,000,000 / 1024² ≈ 4.77, rounded to no decimals, gives "5MB".
            return DecimalFormat("#,##0").format(fileSize / Math.pow(1024.0, digitGroups.toDouble())) + units[digitGroups]
        }
}
