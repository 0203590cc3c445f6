/*
 * Turns a count of seconds into a colon-joined days, hours, minutes and seconds string, with a
 * unit label for the largest nonzero part.
 */
package app.storage

import java.util.concurrent.TimeUnit

/**
 * Formats time durations in seconds to a human-readable string.
 */
class DurationFormatter : TimeFormatter {

    // style 1 returns only the unit label, style 2 only the value, anything else both
    override fun formatDuration(seconds: Long, style: Int): String {
        val days = TimeUnit.SECONDS.toDays(seconds).toInt()
        val hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(days.toLong())
        val minutes =
            TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(hours) - TimeUnit.DAYS.toMinutes(
                days.toLong()
            )
        // Seconds left over after whole minutes, that is seconds mod 60.
        val secondsLeft = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.SECONDS.toMinutes(seconds)
        )
        var msg: String
        var value: String
        // Each larger nonzero unit overwrites msg and prepends to value, so the label names the
        // largest unit. For example, 3725 gives "05" secs, then "02:05" Mins, then "01:02:05 Hr".
        if (secondsLeft > 0) {
            msg = if (secondsLeft == 1L) "sec" else "secs"
            value = padTwoDigits(secondsLeft)
        } else {
            msg = ""
            value = ""
        }
        if (minutes > 0) {
            msg = if (minutes == 1L) "Min" else "Mins"
            value = padTwoDigits(minutes) + (if (value.isEmpty()) "" else ":") + value
        }
        if (hours > 0) {
            msg = if (hours == 1L) "Hr" else "Hrs"
            value = padTwoDigits(hours) + (if (value.isEmpty()) "" else ":") + value
        }
        if (days > 0) {
            msg = if (days == 1) "d" else "days"
            // Days are not zero-padded, unlike the other parts.
            value = days.toString() + (if (value.isEmpty()) "" else ":") + value
        }
        // With zero seconds, value becomes "00 m" and msg stays empty, so the default style yields
        // "00 m " with a trailing space.
        if (value.isEmpty()) value = "00 m"
        return when (style) {
            1 -> msg
            2 -> value
            else -> "$value $msg"
        }
    }

    fun padTwoDigits(`val`: Long): String {
        return String.format("%02d", `val`)
    }
}
