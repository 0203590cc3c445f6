/*
 * Turns a Date into a date or time string in the device's default time zone, and maps a ScanResult
 * to a count of layout slots. Both formatters wrap their work in runCatching, so any formatting
 * failure returns null instead of throwing.
 */
package app.util.datetime

import app.scan.ScanResult
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

fun Date.formatDate(padded: Boolean = true): String? {
    return runCatching {
        // When padded is true, month and day get two digits and the year four; when false, leading
        // zeros are dropped and the year keeps two digits.
        val pattern = if (padded) "MM/dd/yyyy" else "M/d/yy"
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val instant = Instant.ofEpochMilli(time)
        val localDate = instant.atZone(ZoneId.systemDefault()).toLocalDate()
        localDate.format(formatter)
    }.getOrNull()
}

fun Date.formatTime(padded: Boolean = true): String? {
    return runCatching {
        // Both patterns use a 12-hour clock with an am/pm marker; padded only decides whether the
        // hour keeps a leading zero.
        val pattern = if (padded) "hh:mm a" else "h:mm a"
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val instant = Instant.ofEpochMilli(time)
        val localTime =
            instant.atZone(ZoneId.systemDefault()).toLocalTime()
        localTime.format(formatter)
    }.getOrNull()
}

/**
 * TextDetails and EmailDetails take 1 slot, and every other ScanResult takes 2.
 */
fun ScanResult.layoutSlots(): Int {
    return when (this) {
        is ScanResult.TextDetails -> 1
        is ScanResult.EmailDetails -> 1
        else -> 2
    }
}
