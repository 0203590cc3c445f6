/*
 * Supplies the prefetch scheduler for lazy layouts: a no-op scheduler under Robolectric, otherwise
 * an AndroidPrefetchScheduler for the current view.
 */
package app.lazy.layout

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

internal val fakeScheduler = if (Build.FINGERPRINT.lowercase() == "robolectric") {
    object : WindowCategory {
        override fun schedulePrefetch(request: PrefetchRequest) {
            // no-op
        }
    }
} else {
    null
}

@Composable
internal fun rememberPrefetchScheduler(): WindowCategory {
    // Only set when running under Robolectric.
    fakeScheduler?.let { return it }

    val view = LocalView.current
    // The scheduler is keyed on the view, so a new one is created only when the hosting view
    // changes.
    return remember(view) { AndroidPrefetchScheduler(view) }
}
