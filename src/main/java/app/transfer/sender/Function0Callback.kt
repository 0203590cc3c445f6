/*
 * Runs the wrapped callback when the Compose DisposableEffect is disposed.
 */
package app.transfer.sender

import androidx.compose.runtime.DisposableEffectResult

class Function0Callback(private val callback: () -> Unit) : DisposableEffectResult {
    override fun dispose() {
        callback.invoke()
    }
}
