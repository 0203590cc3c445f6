/*
 * Turns MediaStore row ids into content URIs on the primary external volume, buckets a media
 * entity by size or modified month, and formats timestamps and byte counts for display. MediaUtils
 * forwards to these same functions.
 */
package app.media.util

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun getVideoContentUri(id: Long): Uri {
    return ContentUris.withAppendedId(
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
        id
    )
}

fun getImageContentUri(id: Long): Uri {
    return ContentUris.withAppendedId(
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
        id
    )
}

/**
 * When the flag is true, the bucket is the entity's month-and-year string rather than a size
 * label. Otherwise the range is inclusive, so exactly 20971520 bytes counts as MEDIUM, and
 * anything under 5 MiB is SMALL.
 */
fun getSizeCategory(entity: MediaEntity, isLargeImageCleaningAvailable: Boolean): String {
    if (isLargeImageCleaningAvailable) {
        return entity.modifiedMonthAndYearString
    } else {
        return when {
            entity.size > (20 * 1024 * 1024) -> "LARGE" // Larger than 20 MB
            entity.size in (5 * 1024 * 1024)..(20 * 1024 * 1024) -> "MEDIUM" // 5-20 MB
            else -> "SMALL" // Less than 5 MB
        }
    }
}

fun formatDate(timestamp: Long): String {
    val date = Date(timestamp)
    val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    return format.format(date)
}

fun formatSize(bytes: Long): String {
    if (bytes <= 0) return "0"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // digitGroups is the base-1024 exponent. For 1536 bytes the log ratio is about 1.06, giving 1,
    // and 1.5 is printed as "2KB" because the pattern keeps no decimals.
    val digitGroups = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt()
    val size = bytes / Math.pow(1024.0, digitGroups.toDouble())
    return DecimalFormat("#,##0").format(size) + units[digitGroups]
}

/**
 * The helpers above under one name, for callers that reach them through MediaUtils.
 */
object MediaUtils {
    fun formatDate(timestamp: Long): String = app.media.util.formatDate(timestamp)

    fun formatSize(bytes: Long): String = app.media.util.formatSize(bytes)

    fun videoUri(id: Long): Uri = getVideoContentUri(id)

    fun imageUri(id: Long): Uri = getImageContentUri(id)
}
