/*
 * Lets a DisposableEffect tear down the showcase window by calling the view's dispose.
 */
package app.showcase

import androidx.compose.runtime.DisposableEffectResult

internal class ShowcaseWindowDisposable(
    private val composeView: ShowcaseComposeView,
) : DisposableEffectResult {
    override fun dispose() {
        composeView.dispose()
    }
}
