/*
 * Delivers a navigation result stored in a back stack entry's SavedStateHandle to a composable
 * listener. onNavResult adds a lifecycle observer to the entry inside a DisposableEffect. On
 * ON_START and ON_RESUME, that observer calls notifyResult, which consumes any stored cancel flag
 * or value and hands it to the most recent listener. The observer is removed when the effect
 * leaves composition or when the entry is destroyed.
 */
package app.navigation.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import kotlin.reflect.KClass

internal class ResultRecipientImpl<T : Any>(
    private val backStackEntry: NavBackStackEntry,
    resultOriginType: KClass<*>,
    val resultNavType: NavType<T>,
) : ResultRecipient<T> {
    private val resultKey: String = resultKey(resultOriginType, resultNavType)
    private val canceledKey: String = canceledKey(resultOriginType, resultNavType)

    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun onNavResult(listener: (ResultState<T>) -> Unit) {
        // Keep the latest listener for the lifecycle observer
        val currentListener = rememberUpdatedState(listener)

        // Keyed on the entry, so a different entry disposes the old observer before a new one is
        // added.
        DisposableEffect(backStackEntry) {
            val observer = ResultLifecycleObserver(this@ResultRecipientImpl, currentListener)
            backStackEntry.lifecycle.addObserver(observer)
            ResultObserverDisposable(backStackEntry, observer)
        }
    }

    fun notifyResult(listener: (ResultState<T>) -> Unit) {
        if (!hasResult()) {
            return
        }

        // remove returns the stored flag and clears it, so a cancel is reported once and takes
        // priority over a stored value.
        if (backStackEntry.savedStateHandle.remove<Boolean>(canceledKey) == true) {
            listener(ResultState.Canceled)
            return
        }

        if (!backStackEntry.savedStateHandle.contains(resultKey)) {
            return
        }

        // Reading and then removing the value makes delivery one-shot; the later ON_RESUME after
        // ON_START finds nothing left.
        val value = backStackEntry.savedStateHandle.get<T>(resultKey)
        backStackEntry.savedStateHandle.remove<T>(resultKey)
        listener(ResultState.Value(value as T))
    }

    /**
     * True whenever either key exists, even if the cancel flag is false.
     */
    fun hasResult(): Boolean {
        return backStackEntry.savedStateHandle.contains(canceledKey) ||
            backStackEntry.savedStateHandle.contains(resultKey)
    }

    private class ResultLifecycleObserver<T : Any>(
        private val recipient: ResultRecipientImpl<T>,
        private val listener: State<(ResultState<T>) -> Unit>,
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME,
                -> {
                    recipient.notifyResult(listener.value)
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Detaches here as well, because a destroyed entry may never see its effect
                    // disposed.
                    recipient.backStackEntry.lifecycle.removeObserver(this)
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private class ResultObserverDisposable(
        private val backStackEntry: NavBackStackEntry,
        private val observer: LifecycleEventObserver,
    ) : DisposableEffectResult {
        override fun dispose() {
            backStackEntry.lifecycle.removeObserver(observer)
        }
    }
}
