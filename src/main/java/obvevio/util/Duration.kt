package obvevio.util

/** A span of time for [Formatter2.formatTime]. */
sealed class Duration {
    data class MillisDuration(val millis: Long) : Duration()
}
