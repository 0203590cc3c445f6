package ads.mediation

import android.app.Activity
import app.fullscreen.AdConfiguration
import mediator.AdAdapter

/** An adapter whose network serves native banners. */
interface AdAdapterNativeBanner : AdAdapter {
    fun loadNativeBanner(activity: Activity, configuration: AdConfiguration)
    fun showNativeBanner(activity: Activity, configuration: AdConfiguration)
}

/** An adapter whose network serves full-screen native ads. */
interface AdAdapterNativeFull : AdAdapter {
    fun loadNativeFull(activity: Activity, configuration: AdConfiguration)
    fun showNativeFull(activity: Activity, configuration: AdConfiguration)
}

/** An adapter whose network serves app-open ads. */
interface AdAdapterAppOpenFull : AdAdapter {
    fun loadAppOpen(activity: Activity, configuration: AdConfiguration)
    fun showAppOpenFull(activity: Activity, configuration: AdConfiguration)
}

/** An adapter whose network serves interstitials. */
interface AdAdapterInterstitialFull : AdAdapter {
    fun loadInterstitial(activity: Activity, configuration: AdConfiguration)
    fun showInterstitialFull(activity: Activity, configuration: AdConfiguration)
}

/** An adapter whose network serves rewarded ads. */
interface AdAdapterRewardedFull : AdAdapter {
    fun loadRewarded(activity: Activity, configuration: AdConfiguration)
    fun showRewardedFull(activity: Activity, configuration: AdConfiguration)
}

/** An adapter whose network serves banners. */
interface AdAdapterBannerFull : AdAdapter {
    fun loadBannerFull(activity: Activity, configuration: AdConfiguration)
}
