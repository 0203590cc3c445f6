/*
 * Removes a global layout listener from the view's tree observer when the Compose effect that
 * added it is disposed.
 */
package app.scanner.components

import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

class KeyboardListenerHandle(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener)
    }
}
