/*
 * Ignores clicks that arrive within the debounce interval, in milliseconds, of the last accepted
 * click.
 */
package app.ui.util

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var debounceInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) return
        // The time is stamped before the callback runs, so a callback that throws still starts the
        // interval.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
