/*
 * Lets a destination pass a typed result back to the entry beneath it on the back stack, and
 * records a cancellation otherwise. The result and a canceled flag are both written into the
 * previous entry's SavedStateHandle, under keys built from the origin type and the nav type.
 * handleCanceled is called during composition and attaches a lifecycle observer to the current
 * entry. On ON_RESUME, that observer sets canceled to true only if the canceled key is still
 * absent. setResult always writes canceled=false next to the result.
 */
package app.navigation.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavType
import kotlin.reflect.KClass

internal class ResultBackNavigatorImpl<T>(
    private val navController: NavController,
    resultOriginType: KClass<*>,
    private val resultNavType: NavType<T>
) : ResultBackNavigator<T> {

    /**
     * Both keys must match the ones a recipient builds from the same origin class and NavType.
     * Otherwise the recipient never sees the written values.
     */
    private val resultKey = app.navigation.result.resultKey(
        resultOriginType = resultOriginType,
        resultNavType = resultNavType
    )
    private val canceledKey = app.navigation.result.canceledKey(
        resultOriginType = resultOriginType,
        resultNavType = resultNavType
    )

    /**
     * Pops exactly one entry. It returns nothing, even if the pop fails.
     */
    fun navigateBack() {
        navController.popBackStack()
    }

    override fun navigateBackWithResult(result: T) {
        // The result has to be written before popping. After the pop, previousBackStackEntry would
        // point to a different entry.
        setResult(result)
        navigateBack()
    }

    override fun setResult(result: T) {
        // When there is no previous entry, nothing is written and no error is raised.
        navController.previousBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle.set(canceledKey, false)
            savedStateHandle.set(resultKey, result)
        }
    }

    @Composable
    fun handleCanceled() {
        // remember keeps the entry captured at first composition, so later recompositions observe
        // that same entry. If there is no current entry, no observer is attached.
        remember { navController.currentBackStackEntry }?.let { backStackEntry ->
            DisposableEffect(key1 = Unit) {
                // Returns the handle that DisposableEffect calls when it leaves composition, so
                // the observer does not outlive the effect.
                registerLifecycleObserver(backStackEntry = backStackEntry)
            }
        }
    }

    private fun registerLifecycleObserver(
        backStackEntry: NavBackStackEntry
    ): DisposableEffectResult {
        val resumeObserver = ResumeObserver(backStackEntry)
        backStackEntry.lifecycle.addObserver(resumeObserver)
        return RemoveObserverHandle(
            backStackEntry = backStackEntry,
            observer = resumeObserver
        )
    }

    /**
     * Removes the observer from the entry's lifecycle when disposed.
     */
    private class RemoveObserverHandle(
        private val backStackEntry: NavBackStackEntry,
        private val observer: LifecycleEventObserver
    ) : DisposableEffectResult {
        override fun dispose() {
            backStackEntry.lifecycle.removeObserver(observer)
        }
    }

    /**
     * Declared inner so it can read navController and canceledKey from the enclosing navigator.
     */
    private inner class ResumeObserver(private val backStackEntry: NavBackStackEntry) :
        LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // With no previous entry or state handle there is nowhere to record
                    // cancellation, so the event is ignored.
                    val previousBackStackEntry = navController.previousBackStackEntry
                        ?: return
                    val previousStackEntryStateHandle = previousBackStackEntry.savedStateHandle
                        ?: return

                    // Mark as canceled unless a result was already delivered
                    if (!previousStackEntryStateHandle.contains(canceledKey)) {
                        previousStackEntryStateHandle[canceledKey] = true
                        // The observer detaches only after it has written the flag. If the key was
                        // already present, it stays attached until the effect is disposed.
                        backStackEntry.lifecycle.removeObserver(this)
                    }
                }

                else -> Unit
            }
        }
    }
}
