package app.storage

/**
 * Turns a duration in seconds into display text; [style] picks label, value or both.
 */
interface TimeFormatter {
    fun formatDuration(seconds: Long, style: Int): String
}
