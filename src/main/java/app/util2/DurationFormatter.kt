/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package app.util2

import java.util.Locale

/**
 * 125 gives "02:05"; minutes are not capped, so 3725 gives "62:05".
 */
fun formatDuration(duration: Long): String {
    val minutes = duration / 60
    val seconds = duration % 60
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
}
