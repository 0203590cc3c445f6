package app.nav.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

@Composable
fun <T : Any> NavController.ObserveResult(resultKey: String, onResult: (T) -> Unit) {
    // Without an entry there is nothing to observe, so no observer is registered.
    val backStackEntry = currentBackStackEntry ?: return

    // remember the latest lambda without re-registering observers on each recomposition
    val currentOnResult by rememberUpdatedState(onResult)

    // Keyed on the entry: a new entry disposes the old observer before registering a new one.
    DisposableEffect(backStackEntry) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START,
                    Lifecycle.Event.ON_RESUME -> {
                        // Reads the callback at event time, so the latest lambda is the one
                        // called.
                        deliverPendingResultNow(backStackEntry, resultKey, currentOnResult)
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        backStackEntry.lifecycle.removeObserver(this)
                    }

                    else -> Unit
                }
            }
        }

        // A newly added observer is brought up to the current state, so an already resumed entry
        // delivers right away.
        backStackEntry.lifecycle.addObserver(observer)

        onDispose {
            backStackEntry.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Passes the result stored under [resultKey] in the entry's saved state to [onResult], if there is one.
 *
 * @param backStackEntry The back stack entry.
 * @param resultKey The key for the result.
 * @param onResult The callback to be called with the received result.
 * @param T The type of the result.
 */
private fun <T : Any> deliverPendingResultNow(backStackEntry: NavBackStackEntry, resultKey: String, onResult: (T) -> Unit) {
    if (backStackEntry.savedStateHandle.contains(resultKey)) {

        @Suppress("UNCHECKED_CAST")
        val result = backStackEntry.savedStateHandle.remove<Any>(resultKey) as T

        onResult.invoke(result)
    }
}
