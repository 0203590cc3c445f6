/*
 * Immutable snapshot of a file's details for display; only uri is required, and camera and
 * exposure text default to "--" placeholders until filled.
 */
package app.fileinfo2

import android.net.Uri
import app.media.model.FileType

data class FileInformationUiState(
    val uri: Uri,
    val name: String = "",
    val date: Long = 0L,
    val path: String = "",
    val size: Long = 0L,
    val resolution: String = "",
    val shouldShowAdditionalPanel: Boolean = false,
    val camera: String = "--",
    val megaPixel: String = "--",
    val otherInformation: String = "--  --  --  --",
    val fileType: FileType = FileType.FILE
)
