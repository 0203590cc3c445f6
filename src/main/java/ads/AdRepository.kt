package ads

import ad.controller.FullScreenAdManager
import android.app.Activity
import app.ads2.Ad
import app.ads2.AdLimitation
import app.ads2.AdModule
import app.ads2.AdType
import app.ads2.Country
import app.ads4.AdBlockChecker
import app.scanner2.ScannerHost
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import java.lang.ref.WeakReference
import adevent.AdConfigurationEvent as ManagerEvent
import ra.AdConfigurationEvent

/**
 * The ad repository the feature view models take: it keeps the ads the backend's configuration gives each module,
 * passes the ad limit to the limiter, tells whether a module's ad may show and follows the full-screen ad manager.
 */
class AdRepository(
    private val fullScreenAds: FullScreenAdManager,
    private val limiter: AdBlockChecker,
) : ScannerHost {

    private var ads: Map<*, *> = emptyMap<AdModule, List<Ad>>()
    private var host: WeakReference<Activity>? = null

    /** The full-screen ad's state; each ad displayed counts toward the limit. */
    override fun getOverlay(): Flow<AdConfigurationEvent> = fullScreenAds.stateFlow.mapNotNull {
        if (it == ManagerEvent.Displayed) limiter.recordAdShown()
        when (it) {
            ManagerEvent.Loading -> AdConfigurationEvent.Loading
            ManagerEvent.Loaded -> AdConfigurationEvent.Loaded
            ManagerEvent.Displayed -> AdConfigurationEvent.Displayed
            ManagerEvent.Hidden -> AdConfigurationEvent.Closed
            ManagerEvent.Clicked -> null
            is ManagerEvent.LoadError -> AdConfigurationEvent.Failed(it.message)
            is ManagerEvent.Error -> AdConfigurationEvent.Error(it.message)
        }
    }

    override fun getPreview(): Flow<AdConfigurationEvent> = getOverlay()

    override fun attach(host: Activity) {
        this.host = WeakReference(host)
    }

    override fun isActive(): Boolean = ads.isNotEmpty() && !limiter.isBlocked()

    override fun handleResult(hints: Map<*, *>, limitation: AdLimitation, country: Country?): Boolean {
        ads = hints
        limiter.setAdLimitation(limitation)
        return ads.isNotEmpty()
    }

    /** Whether the module has an ad of this type that the limit lets show now; the screen then loads and shows it. */
    override fun onBarcode(module: AdModule, type: AdType): Boolean =
        !limiter.isBlocked() && (ads[module] as? List<*>).orEmpty().any { (it as Ad).adType == type }

    /** After a module's ad closes, the next interstitial is loaded ahead. */
    override fun onDismiss(module: AdModule) {
        val activity = host?.get() ?: return
        fullScreenAds.loadFullScreenAd(activity, module, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, false, null)
    }
}
