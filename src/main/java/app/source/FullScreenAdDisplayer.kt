package app.source

import android.app.Activity
import app.ads2.AdModule

/**
 * Loads and shows the full-screen ads (interstitial or rewarded) for a module of the app.
 */
interface FullScreenAdDisplayer {

    enum class AdType {
        INTERSTITIAL_AD,
        REWARDED_AD,
    }

    fun reset()

    fun loadFullScreenAd(
        activity: Activity,
        adModule: AdModule,
        fullScreenAdRequest: AdType,
        autoLoad: Boolean,
        adTag: String?,
    )

    fun showFullScreenAd(
        activity: Activity,
        adModule: AdModule,
        fullScreenAdRequest: AdType,
        autoLoad: Boolean,
        adTag: String?,
    )

    /** Same as [loadFullScreenAd]. */
    fun load(activity: Activity, adModule: AdModule, fullScreenAdRequest: AdType, autoLoad: Boolean, adTag: String?) =
        loadFullScreenAd(activity, adModule, fullScreenAdRequest, autoLoad, adTag)

    /** Same as [showFullScreenAd]. */
    fun display(activity: Activity, adModule: AdModule, fullScreenAdRequest: AdType, autoLoad: Boolean, adTag: String?) =
        showFullScreenAd(activity, adModule, fullScreenAdRequest, autoLoad, adTag)
}
