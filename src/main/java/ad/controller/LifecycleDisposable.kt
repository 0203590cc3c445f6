/*
 * Ends the banner's DisposableEffect: dispose unregisters the lifecycle observer first, then
 * destroys the MaxAdView, so no later event reaches a destroyed view.
 */
package ad.controller

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.applovin.mediation.ads.MaxAdView

class LifecycleDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val view: MaxAdView
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        view.destroy()
    }
}
