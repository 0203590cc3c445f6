/*
 * Holds the details of one media item, identified by its required Uri.
 */
package mediainfo

import android.net.Uri
import app.media.model.FileType

/**
 * Every other field has a default, so uri alone is enough to create an instance. camera, megaPixel
 * and otherInformation default to dashes, not empty strings.
 */
data class MediaInformationState(
    val uri: Uri,
    val name: String = "",
    val date: Long = 0,
    val path: String = "",
    val size: Long = 0,
    val resolution: String = "",
    val shouldShowAdditionalPanel: Boolean = false,
    val camera: String = "--",
    val megaPixel: String = "--",
    val otherInformation: String = "--  --  --  --",
    val fileType: FileType = FileType.FILE
)
