/*
 * Drops actions that come within the interval of the last one that ran, timed on the
 * elapsed-realtime clock.
 */
package app.ui.util

import android.os.SystemClock
import android.view.ViewConfiguration

class ActionThrottler(
    private val intervalMillis: Long = ViewConfiguration.getDoubleTapTimeout().toLong()
) {
    private var lastActionTime: Long = 0

    fun getCurrentTime(): Long = SystemClock.elapsedRealtime()

    fun isIntervalElapsed(): Boolean = getCurrentTime() - lastActionTime >= intervalMillis

    fun runIfIntervalElapsed(action: () -> Unit) {
        if (isIntervalElapsed()) {
            action()
            // Timed from when the action ends, not from when it starts.
            lastActionTime = getCurrentTime()
        }
    }
}
