/*
 * Formats raw numbers as display strings. Byte counts are scaled to the largest unit whose value
 * exceeds 1, using formatWithUnit. Millisecond durations are split into days, hours, minutes and
 * seconds, using twoDigits for padding. Counts get k or m suffixes.
 */
package obvevio.util

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DefaultFormatter: Formatter2 {
    override fun formatBytes(bytes: Long): String {
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        val tb = gb / 1024.0

        // The thresholds are strict: 1024 bytes gives kb = 1.0 and falls through to "1024 Bytes",
        // while 1536 gives kb = 1.5, shown as "2 KB".
        return when {
            tb > 1 -> formatWithUnit(tb, "TB")
            gb > 1 -> formatWithUnit(gb, "GB")
            mb > 1 -> formatWithUnit(mb, "MB")
            kb > 1 -> formatWithUnit(kb, "KB")
            else -> "$bytes Bytes"
        }
    }

    override fun formatTime(time: Duration, timeFormat: TimeFormat, default: String): String {
        val gg = when (time) {
            is Duration.MillisDuration -> {
                var mTime = time.millis
                // Units are peeled off largest first: 90061000 ms leaves 1 day, 1 hour, 1 minute
                // and 1 second, giving "1:01:01:01 d" for TIME_UNIT.
                val days = TimeUnit.MILLISECONDS.toDays(mTime).toInt()
                mTime -= TimeUnit.DAYS.toMillis(days.toLong())
                val hours = TimeUnit.MILLISECONDS.toHours(mTime)
                mTime -= TimeUnit.HOURS.toMillis(hours)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(mTime)
                mTime -= TimeUnit.MINUTES.toMillis(minutes)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(mTime)

                var unitText = ""
                var timeText = ""

                // Milliseconds under a second are dropped, so 500 ms leaves both texts empty until
                // the default is applied.
                if (seconds > 0) {
                    unitText = if (seconds == 1L) "sec" else "secs"
                    timeText = twoDigits(seconds)
                }
                if (minutes > 0) {
                    unitText = if (minutes == 1L) "Min" else "Mins"
                    timeText = twoDigits(minutes) + (if (timeText.isEmpty()) "" else ":") + timeText
                }
                if (hours > 0) {
                    unitText = if (hours == 1L) "Hr" else "Hrs"
                    timeText = twoDigits(hours) + (if (timeText.isEmpty()) "" else ":") + timeText
                }
                if (days > 0) {
                    // Each larger non-zero unit overwrites unitText, so the unit named is always
                    // the largest one present.
                    unitText = if (days == 1) "d" else "days"
                    timeText = days.toString() + (if (timeText.isNotEmpty()) ":" else "") + timeText
                }
                if (timeText.isEmpty()) timeText = default
                when (timeFormat) {
                    TimeFormat.TIME -> timeText
                    TimeFormat.UNIT -> unitText
                    TimeFormat.TIME_UNIT -> "$timeText $unitText"

                }
            }
        }
        return gg
    }

    override fun formatCount(count: Long): String {
        val double = count.toDouble()
        val eachMillion: Double = double / 1_000_000
        val eachThousand: Double = double / 1_000
        // For example, 2500000 gives "2.50m", 1500 gives "1.50k", and exactly 1000 stays "1000";
        // String.format uses the default locale's decimal separator.
        return if (abs(eachMillion) > 1.0)
            "${String.format("%.2f", eachMillion)}m"
        else if (abs(eachThousand) > 1.0)
            "${String.format("%.2f", eachThousand)}k"
        else "$count"
    }

    fun twoDigits(value: Long): String {
        return String.format("%02d", value)
    }

    fun formatWithUnit(value: Double, unit: String): String {
        if(value <= 0)return "0 Bytes"
        // GB and TB keep one decimal place, while MB and KB are rounded to whole numbers.
        val decimalFormat = DecimalFormat(if (unit == "GB" || unit == "TB") "#.#" else "0")
        return decimalFormat.format(value) + " $unit"
    }
}
