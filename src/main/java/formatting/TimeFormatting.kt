package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A duration in milliseconds as hours and minutes, e.g. "2h 05m"; under an hour just the minutes, e.g. "45m". */
fun Long.formatTime(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    return if (hours > 0) String.format(Locale.US, "%dh %02dm", hours, minutes) else "${minutes}m"
}

/** A chart point's time (epoch milliseconds) as its hour of the day, e.g. "14:00". */
fun formatAxisLabel(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
