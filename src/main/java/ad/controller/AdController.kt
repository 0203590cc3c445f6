package ad.controller

import android.view.ViewGroup
import app.ads.banner.LoadState
import app.ads2.AdModule
import kotlinx.coroutines.flow.Flow

/**
 * Loads an ad for a module and shows it in a container view.
 */
interface AdController {
    /** The load and display states of the ad. */
    val events: Flow<LoadState>

    fun loadAd(adModule: AdModule, adTag: String?)

    fun showAd(adModule: AdModule, adTag: String?, container: ViewGroup)

    fun destroyAd()
}
