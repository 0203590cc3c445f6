/*
 * Parses date strings against several formats and turns a media file's duration metadata into
 * clock-style text.
 */
package app.media5

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun String.parseDate(formats: Array<SimpleDateFormat>): Date? {
    // Formats are tried in order and the first successful parse wins; each failure is printed, and
    // null means none matched.
    for (format in formats) {
        try {
            return format.parse(this)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return null
}

fun twoDigits(number: Long): String =
    if (number > 9) number.toString() else "0$number"

fun String.formatDuration(): String {
    val durationMillis = readDurationMillis()
    if (durationMillis == 0L) return "00:00"

    // E.g. 3,725,000 ms is 3725 s, 62 min and 1 h, leaving 2 min and 5 s, so the result is
    // "01:02:05".
    val totalSeconds = durationMillis / 1000
    val totalMinutes = totalSeconds / 60
    val totalHours = totalMinutes / 60
    val seconds = totalSeconds % 60
    val minutes = totalMinutes % 60

    return if (totalHours > 0) {
        "${twoDigits(totalHours)}:${twoDigits(minutes)}:${twoDigits(seconds)}"
    } else {
        "${twoDigits(minutes)}:${twoDigits(seconds)}"
    }
}

fun String.readDurationMillis(): Long {
    val retriever = android.media.MediaMetadataRetriever()
    return try {
        retriever.setDataSource(this)
        // Missing or non-numeric metadata, like any thrown exception, yields 0, which
        // formatDuration shows as "00:00"; release runs in every case.
        retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    } finally {
        retriever.release()
    }
}
