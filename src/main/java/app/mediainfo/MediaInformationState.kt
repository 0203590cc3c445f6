/*
 * Holds the display strings for one media item's information view. Most text fields default to
 * empty, the camera fields default to dash placeholders, and mediaType must always be given.
 */
package app.mediainfo

import app.media.model.FileType

data class MediaInformationState(
    val uri: String = "",
    val name: String = "",
    val date: String = "",
    val pathOrBucket: String = "",
    val size: String = "",
    val resolution: String = "",
    val shouldShowAdditionalPanel: Boolean = true,
    val camera: String = "--",
    val megaPixel: String = "--",
    val otherInformation: String = "--  --  --  --",
    val mediaType: FileType
)
