package obvevio.util

/** Turns transfer sizes, counts and times into the labels the transfer screens show. */
interface Formatter2 {

    /** A byte count with its unit, e.g. "3 MB" or "1.5 GB". */
    fun formatBytes(bytes: Long): String

    /** A time span in [timeFormat]; [default] where it cannot be shown. */
    fun formatTime(time: Duration, timeFormat: TimeFormat, default: String): String

    /** An item count, e.g. "1,234". */
    fun formatCount(count: Long): String

    /** The same as [formatBytes]. */
    fun formatSize(bytes: Long): String = formatBytes(bytes)
}
