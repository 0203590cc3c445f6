package com.zalrozo.beam.melnolia.presentation.consent

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Helper class to dispose of the lifecycle observer when the composable leaves the composition.
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
): DisposableEffectResult {
    /**
     * Called when the effect leaves composition or its key changes. Afterwards the view model gets
     * no further OnResume.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
