/*
 * Loads AppLovin MAX native ads and renders them into a container supplied by the caller,
 * reporting each LoadState through a single-slot channel. loadAd recreates the loader if it is
 * missing, attaches listeners for the given module and tag, emits Loading and starts a request.
 * The listener stores the loaded ad and emits Loaded or Failed. showAd renders the stored ad if it
 * exists and has not expired, otherwise it starts a new load, and after rendering it schedules a
 * refresh that calls loadAd on the main thread. destroyAd releases the job, the ad, the loader and
 * the container, and time marks feed load, show and click durations to analytics.
 */
package ad.controller

import android.view.ViewGroup
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics2.AnalyticsTracker
import app.core.dispatch.DispatcherProvider
import app.resources4.IdRes
import app.resources4.LayoutRes
import app.source.NativeAdDisplayer
import app.storage3.KeyValueStore2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class NativeAdController(
    eventLogger: AnalyticsTracker,
    dispatcher: DispatcherProvider,
    private val storage: KeyValueStore2,
    private val adAnalyticsEvent: AdAnalyticsEvent,
    private val adsNativeAdDisplayer: NativeAdDisplayer,
) : AdController, MaxAdRevenueListener {

    /**
     * Every revenue callback from onAdRevenuePaid goes through this tracker under the native
     * impression event name.
     */
    private val eventTracker = AdRevenueTracker(eventLogger, "native_ad_impression")

    companion object

    /**
     * SupervisorJob keeps one failed or cancelled refresh coroutine from cancelling the whole
     * scope.
     */
    private val scope = CoroutineScope(dispatcher.io + SupervisorJob())
    /**
     * With capacity 1 and DROP_OLDEST, trySend never fails for lack of room, and a slow collector
     * sees only the newest state: Loading followed by Loaded before collection yields just Loaded.
     */
    private val renderChannel: Channel<LoadState> = Channel(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Null between destroyAd and the next loadAd, which then builds a new loader.
     */
    private var loader: MaxNativeAdLoader? = null
    /**
     * The one ad currently held; a newly loaded ad destroys and replaces it.
     */
    private var ad: MaxAd? = null
    private var displayJob: Job? = null
    private var container: ViewGroup? = null

    private var requestMark: TimeMark? = null
    private var displayMark: TimeMark? = null
    /**
     * Set when a load succeeds and reused by later click reports.
     */
    private var loadDuration: Long? = null

    init {
        createLoader()
    }

    override val events: Flow<LoadState>
        get() = renderChannel.receiveAsFlow()

    /**
     * Both marks restart here, so shown time is measured from the latest load request. Listeners
     * are re-attached on every call so that callbacks report this call's module and tag.
     */
    override fun loadAd(adModule: AdModule, adTag: String?) {
        requestMark = TimeSource.Monotonic.markNow()
        displayMark = TimeSource.Monotonic.markNow()
        if (loader == null) {
            val adUnitId: String =
                ((storage.loadOrNull("NATIVE", String::class.java)
                    ?.takeIf { it.isNotBlank() }) ?: "YOUR_NATIVE_AD_UNIT_ID")
            loader = MaxNativeAdLoader(adUnitId)
        }
        attachListeners(adModule, adTag)
        emitState(LoadState.Loading.INSTANCE)
        // Removes the old ad view while the replacement loads.
        container?.removeAllViews()
        loader?.loadAd()
        adAnalyticsEvent.onAdRequested(adModule,AdType.NATIVE,adTag)

    }

    override fun showAd(adModule: AdModule, adTag: String?, container: ViewGroup) {
        this@NativeAdController.container = container
        val custom = buildAdView(container)
        // Reloads when no ad is held or the held ad has expired. The early return means nothing is
        // rendered on this call.
        val shouldReload = ad == null ||
                ad?.nativeAd?.isExpired == true

        if (shouldReload) {
            loader?.destroy(ad)
            loadAd(adModule, adTag)
            return
        }

        // A fresh view is built on every call and rendered before it is added to the container.
        container.removeAllViews()
        loader?.render(custom, ad)
        this@NativeAdController.container?.addView(custom)
        // Example: loadAd at 0 ms and showAd at 1500 ms reports 1500.
        adAnalyticsEvent.onAdShown(adModule,AdType.NATIVE,adTag,ad?.networkName,displayMark?.elapsedNow()?.inWholeMilliseconds)
        // A refresh is only scheduled after an ad has actually been rendered.
        scheduleRecord(adModule, adTag)
    }

    override fun destroyAd() {
        // Cancelling first keeps a pending delayed refresh from calling loadAd during or after
        // teardown.
        cancelDisplayJob()
        ad?.let { currentAd -> loader?.destroy(currentAd) }
        ad = null
        loader?.destroy()
        loader = null
        container?.removeAllViews()
        container = null
    }

    private fun cancelDisplayJob() {
        displayJob?.cancel()
        displayJob = null
    }

    private fun createLoader() {
        // A blank or missing stored id falls back to the placeholder, using the same rule as
        // loadAd.
        val adUnitId: String =
            ((storage.loadOrNull("NATIVE", String::class.java)
                ?.takeIf { it.isNotBlank() }) ?: "YOUR_NATIVE_AD_UNIT_ID")
        loader = MaxNativeAdLoader(adUnitId)
    }

    private fun buildAdView(adContainer: ViewGroup): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(LayoutRes.ads_library_networks_max_naive_ad_view)
            .setTitleTextViewId(IdRes.title_text_view)
            .setBodyTextViewId(IdRes.body_text_view)
            .setStarRatingContentViewGroupId(IdRes.star_rating_view)
            .setAdvertiserTextViewId(IdRes.advertiser_text_view)
            .setIconImageViewId(IdRes.icon_image_view)
            .setMediaContentViewGroupId(IdRes.media_view_container)
            .setOptionsContentViewGroupId(IdRes.ad_options_view)
            .setCallToActionButtonId(IdRes.cta_button)
            .build()
        return MaxNativeAdView(binder, adContainer.context)
    }

    private fun attachListeners(adModule: AdModule, adTag: String?) {
        loader?.setRevenueListener(this)
        loader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(adView: MaxNativeAdView?, loadedAd: MaxAd) {
                super.onNativeAdLoaded(adView, loadedAd)
                // Destroys the earlier ad before replacing it, so at most one loaded ad stays
                // alive.
                if (ad != null) loader?.destroy(ad)
                ad = loadedAd
                emitState(LoadState.Loaded.INSTANCE)
                // This duration is also saved in loadDuration for click reports.
                adAnalyticsEvent.onAdLoaded(adModule,AdType.NATIVE,adTag,loadedAd.networkName,requestMark?.elapsedNow()?.inWholeMilliseconds?.also { loadDuration = it })
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                super.onNativeAdLoadFailed(adUnitId, error)
                emitState(LoadState.Failed.INSTANCE)
                adAnalyticsEvent.onAdLoadFailed(adModule,AdType.NATIVE,adTag,error.message,requestMark?.elapsedNow()?.inWholeMilliseconds)
            }

            override fun onNativeAdClicked(clickedAd: MaxAd) {
                super.onNativeAdClicked(clickedAd)
                // Reports the duration of the last successful load, not the time until the click.
                adAnalyticsEvent.onAdClicked(adModule,AdType.NATIVE,adTag,clickedAd.networkName,loadDuration)

            }

            override fun onNativeAdExpired(expiredAd: MaxAd) {
                super.onNativeAdExpired(expiredAd)
                // Reloads with the same module and tag, but the new ad is only rendered by a later
                // showAd.
                loadAd(adModule, adTag)
            }
        })
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        eventTracker.onAdRevenuePaid(ad)
    }

    // Reloads the ad on the main thread once the configured refresh interval has passed.
    private fun scheduleRecord(adModule: AdModule, adTag: String?) {
        // A null or non-positive interval disables refresh; 30000 reloads after 30 seconds.
        val refreshMillis = adsNativeAdDisplayer.getRefreshInterval(adModule)?.takeIf { it > 0 } ?: return
        // Leaves at most one refresh pending.
        cancelDisplayJob()
        displayJob = scope.launch {
            delay(refreshMillis)
            // Switches to Main because loadAd clears the container's views.
            withContext(Dispatchers.Main) { loadAd(adModule, adTag) }
        }
    }

    private fun emitState(state: LoadState) {
        // The result is ignored; with DROP_OLDEST the send does not fail for a full buffer.
        renderChannel.trySend(state)
    }
}
