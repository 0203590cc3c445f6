/*
 * Registers this observer with the given lifecycle while it is in composition, and re-registers it
 * when a different lifecycle is passed.
 */
package app.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

@Composable
fun LifecycleObserver.HandleLifecycle(lifecycle: Lifecycle) {
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(this@HandleLifecycle)

        onDispose {
            lifecycle.removeObserver(this@HandleLifecycle)
        }
    }
}
