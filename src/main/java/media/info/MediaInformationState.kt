/*
 * Holds the details of one media item; only the uri is required, and every other field defaults to
 * an empty string, zero, false, dash placeholders or FileType.FILE.
 */
package media.info

import android.net.Uri
import app.media.model.FileType

data class MediaInformationState(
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
