/*
 * Turns timestamps, byte counts and content types into display text or string resource ids.
 */
package app.common.util

import app.core2.ContentType
import app.resources3.StringResourceIds
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow

internal fun formatDate(timestamp: Long): String {
    val date = Date(timestamp)
    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    return sdf.format(date)
}

internal fun formatSize(size: Long): String {
    var temp = size
    // Zero and negative sizes return "0" with no unit, before log10 is taken of a value that is
    // not positive.
    if (temp <= 0L) return "0"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // digitGroups is the whole part of log base 1024 of size. For 1536 it is 1, so 1536 / 1024 =
    // 1.5, and the "#,##0" pattern rounds that to "2KB".
    val digitGroups = (Math.log10(temp.toDouble()) / Math.log10(1024.toDouble())).toInt()
    return DecimalFormat("#,##0").format(
        size / 1024.0.pow(digitGroups.toDouble())
    ) + units[digitGroups]

}


internal fun ContentType.toContentTypeRes(): Int {
    return when (this) {
        ContentType.PICTURE -> StringResourceIds.content_picture
        ContentType.VIDEO -> StringResourceIds.content_video
        ContentType.APPS -> StringResourceIds.content_apps
        ContentType.AUDIO -> StringResourceIds.content_audios
        ContentType.FILES -> StringResourceIds.content_external_share
    }
}
