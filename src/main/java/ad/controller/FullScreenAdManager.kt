/*
 * Decides whether to load and show interstitial and rewarded full-screen ads through the MAX
 * mediation SDK, and reports each step as an event on one shared state stream. A caller first
 * calls loadFullScreenAd, waits for a Loaded event on stateFlow, then calls showFullScreenAd. Both
 * calls stop early for subscribed users or when UMP consent does not allow ad requests. Both calls
 * also record which module and tag asked for the ad. The SDK listeners use that request context
 * and the monotonic time marks set at load time to send load, display, click and failure
 * analytics. A request is cleared when its ad is hidden or fails to display.
 */
package ad.controller

import adevent.AdConfigurationEvent
import android.app.Activity
import android.content.Context
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics2.AnalyticsTracker
import app.billing.SubscriptionInfo
import app.billing.SubscriptionResult
import app.core.dispatch.DispatcherProvider
import app.source.FullScreenAdDisplayer
import app.storage3.KeyValueStore2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import subscription.SubscriptionRepository
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * The class implements several interfaces, but stateFlow and fullScreenAdState return the same
 * channel-backed flow. reset does nothing, so no state is cleared through it.
 */
class FullScreenAdManager(
    dispatcher: DispatcherProvider,
    private val subscriptionRepository: SubscriptionRepository,
    private val adAnalytics: AdAnalyticsEvent,
    applicationContext: Context,
    private val storage: KeyValueStore2,
    eventLogger: AnalyticsTracker,
) : FullScreenAdDisplayer, AdStateProvider, fullscreenad.FullScreenAdHelper, TransferViewModel {
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the scope. Only the
     * subscription collector runs in this scope.
     */
    private val scope = CoroutineScope(dispatcher.io + SupervisorJob())
    /**
     * This is assigned only in observeSubscription, and no branch there sets it back to null. Once
     * a Subscribed result with entries arrives, every later show and load call is refused with a
     * "Subscribed User" event.
     */
    private var subscription: SubscriptionInfo? = null

    /**
     * Set by showFullScreenAd and loadFullScreenAd, and cleared on onAdHidden or
     * onAdDisplayFailed. While it is null, the listeners still publish state events but log no
     * analytics.
     */
    private var interstitialRequest: AdContext? = null
    private var rewardedRequest: AdContext? = null

    /**
     * These are lazy, but init calls setListener and setRevenueListener on both ads, so both ads
     * and both revenue trackers are created during construction. consentInformation is created on
     * the first canRequestAds2 call.
     */
    private val consentInformation by lazy { createConsentInformation(applicationContext) }
    private val interstitialAd by lazy { createInterstitialAd(applicationContext) }
    private val interstitialRevenueListener by lazy { createInterstitialRevenueListener(eventLogger) }
    private val rewardedAd by lazy { createRewardedAd(applicationContext) }
    private val rewardedRevenueListener by lazy { createRewardedRevenueListener(eventLogger) }
    /**
     * Capacity 1 with DROP_OLDEST means trySend never suspends and only the newest unread event is
     * kept. For example, if Loading and then Loaded are sent before a collector reads, the
     * collector sees only Loaded.
     */
    private val stateChannel = Channel<AdConfigurationEvent>(1, BufferOverflow.DROP_OLDEST)

    /**
     * Both kinds of mark are set in loadFullScreenAd, not when the ad is shown. Elapsed time is
     * read from them in the SDK callbacks.
     */
    private var interstitialLoadMark: TimeMark? = null
    private var rewardedLoadMark: TimeMark? = null

    /**
     * The show marks are started when loading begins. The display duration logged in onAdDisplayed
     * therefore runs from the load call to the display.
     */
    private var interstitialShowMark: TimeMark? = null
    private var rewardedShowMark: TimeMark? = null

    /**
     * Saved in onAdDisplayed so that a later click can report the same display duration.
     */
    private var interstitialDisplayMillis: Long? = null
    private var rewardedDisplayMillis: Long? = null

    override fun reset() {}

    override fun fullScreenAdState(): Flow<AdConfigurationEvent> = stateFlow

    private fun createConsentInformation(applicationContext: Context): ConsentInformation =
        UserMessagingPlatform.getConsentInformation(applicationContext)

    private fun createInterstitialRevenueListener(eventLogger: AnalyticsTracker): AdRevenueTracker =
        AdRevenueTracker(
            eventLogger = eventLogger,
            adUnitEvent = "interstitial_ad_impression"
        )

    private fun createInterstitialAd(context: Context): MaxInterstitialAd {
        // Reads the ad unit id from storage and falls back to the fixed string when the key is
        // missing or blank.
        val interstitialAdUnitId = storage
            .loadOrNull("INTERSTITIAL", String::class.java)?.takeIf { it.isNotBlank() } ?: "YOUR_INTERSTITIAL_AD_UNIT_ID"
        return MaxInterstitialAd(interstitialAdUnitId, context)
    }

    private fun createRewardedRevenueListener(eventLogger: AnalyticsTracker): AdRevenueTracker =
        AdRevenueTracker(
            eventLogger = eventLogger,
            adUnitEvent = "rewarded_ad_impression"
        )

    private fun createRewardedAd(context: Context): MaxRewardedAd {
        val rewardedAdId = storage.loadOrNull("REWARDED", String::class.java)?.takeIf { it.isNotBlank() } ?: "YOUR_REWARDED_AD_UNIT_ID"
        // The rewarded ad comes from the SDK's getInstance factory for this unit id rather than
        // from a constructor.
        return MaxRewardedAd.getInstance(rewardedAdId, context)
    }

    /**
     * Reads the UMP consent state gathered elsewhere. This class never requests or updates consent
     * itself.
     */
    fun canRequestAds2(): Boolean = consentInformation.canRequestAds()

    /**
     * Observes subscription state changes from a repository and maintains the current subscription information.
     */
    private fun observeSubscription() {
        // Runs on the io dispatcher from construction onward. This means subscription can still be
        // null when the first show or load calls arrive.
        scope.launch {
            subscriptionRepository.subscriptionState().collect { result ->
                when (result) {
                    // Loading, NotSubscribed and Failed all leave any earlier subscription value
                    // unchanged.
                    SubscriptionResult.Loading -> {}
                    SubscriptionResult.NotSubscribed -> {}
                    is SubscriptionResult.Failed -> {}
                    is SubscriptionResult.Subscribed -> {
                        // Update subscription info when user is subscribed
                        if (result.subscriptionInfo.isNotEmpty()) {
                            // Only the first entry is kept. The only thing read from it is whether
                            // it is non-null.
                            subscription = result.subscriptionInfo.first()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every callback publishes its state event first. Analytics are logged only when a request
     * context is present.
     */
    private val interstitialListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            publishState(AdConfigurationEvent.Loaded)

            interstitialRequest?.let { request ->
                val duration = interstitialLoadMark?.elapsedNow()
                // loadMillis receives whole milliseconds, so a 1500 ms load logs 1500.
                logInterstitialLoaded(
                    adModule = request.adModule,
                    adType = AdType.INTERSTITIAL,
                    adTag = request.adTag,
                    networkName = ad.networkName,
                    loadMillis = duration?.inWholeMilliseconds
                )
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            publishState(AdConfigurationEvent.Displayed)

            interstitialRequest?.let { request ->
                val duration = interstitialShowMark?.elapsedNow()
                // The same whole-millisecond value is stored for onAdClicked and passed to the
                // displayed log.
                interstitialDisplayMillis = duration?.inWholeMilliseconds

                logInterstitialDisplayed(
                    adModule = request.adModule,
                    adType = AdType.INTERSTITIAL,
                    adTag = request.adTag,
                    networkName = ad.networkName,
                    displayMillis = duration?.inWholeMilliseconds
                )
            }
        }

        override fun onAdHidden(ad: MaxAd) {
            publishState(AdConfigurationEvent.Hidden)
            // Clearing the request means callbacks after this point log nothing until the next
            // show or load call sets a new context.
            interstitialRequest = null
        }

        override fun onAdClicked(ad: MaxAd) {
            publishState(AdConfigurationEvent.Clicked)
            // displayMillis is the value saved in onAdDisplayed, which is the time from the load
            // call to the display, not the time until the click.
            interstitialRequest?.let { request ->
                logInterstitialClick(
                    adModule = request.adModule,
                    adType = AdType.INTERSTITIAL,
                    adTag = request.adTag,
                    networkName = ad.networkName,
                    displayMillis = interstitialDisplayMillis
                )
            }
        }

        override fun onAdLoadFailed(
            adUnitId: String,
            error: MaxError
        ) {
            // Load failures are sent as LoadError, while display failures use Error, so collectors
            // can tell the two apart.
            publishState(AdConfigurationEvent.LoadError(error.message))
            interstitialRequest?.let { request ->
                val duration = interstitialLoadMark?.elapsedNow()
                // The duration is truncated to whole seconds here, so a 2700 ms failed load is
                // logged as 2.
                logInterstitialLoadFailed(
                    adModule = request.adModule,
                    adType = AdType.INTERSTITIAL,
                    adTag = request.adTag,
                    message = error.message,
                    seconds = duration?.inWholeSeconds
                )
            }
        }

        override fun onAdDisplayFailed(
            ad: MaxAd,
            error: MaxError
        ) {
            // A display failure clears the request but logs no analytics event.
            publishState(AdConfigurationEvent.Error(error.message))
            interstitialRequest = null
        }
    }

    private val rewardedListener = object : MaxRewardedAdListener {
        // The reward callback is empty. No state event or analytics reports that the user earned a
        // reward.
        override fun onUserRewarded(
            ad: MaxAd,
            reward: MaxReward
        ) {
        }

        override fun onAdLoaded(ad: MaxAd) {
            publishState(AdConfigurationEvent.Loaded)

            rewardedRequest?.let {
                val duration = rewardedLoadMark?.elapsedNow()
                // The logging helpers are shared by both ad kinds. Only the adType argument marks
                // these as rewarded events.
                logInterstitialLoaded(
                    adModule = it.adModule,
                    adType = AdType.REWARDED,
                    adTag = it.adTag,
                    networkName = ad.networkName,
                    loadMillis = duration?.inWholeMilliseconds
                )
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            publishState(AdConfigurationEvent.Displayed)

            rewardedRequest?.let { request ->
                val duration = rewardedShowMark?.elapsedNow()
                rewardedDisplayMillis = duration?.inWholeMilliseconds

                logInterstitialDisplayed(
                    adModule = request.adModule,
                    adType = AdType.REWARDED,
                    adTag = request.adTag,
                    networkName = ad.networkName,
                    displayMillis = duration?.inWholeMilliseconds
                )
            }
        }

        override fun onAdHidden(ad: MaxAd) {
            // Mirrors the interstitial case: later rewarded callbacks stop logging until a new
            // request context is set.
            publishState(AdConfigurationEvent.Hidden)
            rewardedRequest = null
        }

        override fun onAdClicked(ad: MaxAd) {
            publishState(AdConfigurationEvent.Clicked)
            rewardedRequest?.let { request ->
                logInterstitialClick(
                    adModule = request.adModule,
                    adType = AdType.REWARDED,
                    adTag = request.adTag,
                    networkName = ad.networkName,
                    displayMillis = rewardedDisplayMillis
                )
            }
        }

        override fun onAdLoadFailed(
            adUnitId: String,
            error: MaxError
        ) {
            publishState(AdConfigurationEvent.LoadError(error.message))
            rewardedRequest?.let { request ->
                val duration = rewardedLoadMark?.elapsedNow()
                logInterstitialLoadFailed(
                    adModule = request.adModule,
                    adType = AdType.REWARDED,
                    adTag = request.adTag,
                    message = error.message,
                    seconds = duration?.inWholeMilliseconds
                )
            }
        }

        override fun onAdDisplayFailed(
            ad: MaxAd,
            error: MaxError
        ) {
            publishState(AdConfigurationEvent.Error(error.message))
            rewardedRequest = null
        }
    }

    /**
     * This block runs after the listener properties above, because Kotlin initializes properties
     * and init blocks in declaration order. Moving it earlier would hand null listeners to the
     * SDK.
     */
    init {
        observeSubscription()
        interstitialAd.setListener(interstitialListener)
        interstitialAd.setRevenueListener(interstitialRevenueListener)
        rewardedAd.setListener(rewardedListener)
        rewardedAd.setRevenueListener(rewardedRevenueListener)
    }

    private fun logInterstitialClick(
        adModule: AdModule,
        adType: AdType,
        adTag: String?,
        networkName: String?,
        displayMillis: Long?
    ) = adAnalytics.logClick(adModule, adType, adTag, networkName, displayMillis)

    /**
     * Called when a fresh load is started, not when the ad is actually shown.
     */
    private fun logInterstitialShow(
        adModule: AdModule,
        adType: AdType,
        adTag: String?,
    ) = adAnalytics.logShow(adModule, adType, adTag)

    private fun logInterstitialLoaded(
        adModule: AdModule,
        adType: AdType,
        adTag: String?,
        networkName: String?,
        loadMillis: Long?
    ) = adAnalytics.logLoaded(adModule, adType, adTag, networkName, loadMillis)

    private fun logInterstitialLoadFailed(
        adModule: AdModule,
        adType: AdType,
        adTag: String?,
        message: String?,
        seconds: Long?
    ) = adAnalytics.logLoadFailed(adModule, adType, adTag, message, seconds)

    private fun logInterstitialDisplayed(
        adModule: AdModule,
        adType: AdType,
        adTag: String?,
        networkName: String?,
        displayMillis: Long?
    ) = adAnalytics.logDisplayed(adModule, adType, adTag, networkName, displayMillis)

    private fun publishState(event: AdConfigurationEvent) {
        // The result of trySend is ignored. With DROP_OLDEST and a channel that is never closed
        // here, the send does not fail.
        stateChannel.trySend(event)
    }

    /**
     * Each access wraps the same channel. Concurrent collectors share the events between them, so
     * any one event reaches only one collector.
     */
    override val stateFlow: Flow<AdConfigurationEvent>
        get() = stateChannel.receiveAsFlow()

    /**
     * Only shows an ad that is already loaded, and never starts a load itself. The subscription
     * check comes before the consent check, and both report with Error.
     */
    override fun showFullScreenAd(
        activity: Activity,
        adModule: AdModule,
        fullScreenAdRequest: FullScreenAdDisplayer.AdType,
        autoLoad: Boolean,
        adTag: String?
    ) {
        if (subscription != null) {
            publishState(AdConfigurationEvent.Error("Subscribed User"))
            return
        }

        if (!canRequestAds2()) {
            publishState(AdConfigurationEvent.Error("Consent Not Acquired"))
            return
        }

        when (fullScreenAdRequest) {
            FullScreenAdDisplayer.AdType.INTERSTITIAL_AD -> {
                // The request context is replaced even when the ad is not ready. Later callbacks
                // then use this module and tag.
                interstitialRequest = AdContext(adModule, adTag)
                if (interstitialAd.isReady) {
                    interstitialAd.showAd(activity)
                } else publishState(AdConfigurationEvent.Error("Ad Not Ready"))
            }

            FullScreenAdDisplayer.AdType.REWARDED_AD -> {
                rewardedRequest = AdContext(adModule, adTag)
                if (rewardedAd.isReady) {
                    rewardedAd.showAd(activity)
                } else publishState(AdConfigurationEvent.Error("Ad Not Ready"))
            }
        }
    }

    /**
     * Publishes Loading, then either reports Loaded at once for an ad that is already cached or
     * starts an SDK load. In the SDK case, the listener later sends Loaded or LoadError.
     */
    override fun loadFullScreenAd(
        activity: Activity,
        adModule: AdModule,
        fullScreenAdRequest: FullScreenAdDisplayer.AdType,
        autoLoad: Boolean,
        adTag: String?
    ) {
        if (subscription != null) {
            publishState(AdConfigurationEvent.LoadError("Subscribed User"))
            return
        }

        if (!canRequestAds2()) {
            publishState(AdConfigurationEvent.LoadError("Consent Not Acquired"))
            return
        }

        publishState(AdConfigurationEvent.Loading)

        when (fullScreenAdRequest) {
            FullScreenAdDisplayer.AdType.INTERSTITIAL_AD -> {
                interstitialRequest = AdContext(adModule, adTag)
                if (interstitialAd.isReady) {
                    // A cached ad gets no onAdLoaded callback, so no load analytics are sent. The
                    // marks are still reset here, so display timing starts from this call.
                    interstitialLoadMark = TimeSource.Monotonic.markNow()
                    interstitialShowMark = TimeSource.Monotonic.markNow()
                    publishState(AdConfigurationEvent.Loaded)
                } else {
                    interstitialLoadMark = TimeSource.Monotonic.markNow()
                    interstitialShowMark = TimeSource.Monotonic.markNow()
                    // The result arrives asynchronously through interstitialListener, which reads
                    // interstitialRequest and interstitialLoadMark set just above.
                    interstitialAd.loadAd()
                    logInterstitialShow(adModule, AdType.INTERSTITIAL, adTag)
                }
            }

            FullScreenAdDisplayer.AdType.REWARDED_AD -> {
                rewardedRequest = AdContext(adModule, adTag)
                if (rewardedAd.isReady) {
                    // The order of the two marks differs from the interstitial branch, but both
                    // are taken back to back and measure from the same moment.
                    rewardedShowMark = TimeSource.Monotonic.markNow()
                    rewardedLoadMark = TimeSource.Monotonic.markNow()
                    publishState(AdConfigurationEvent.Loaded)
                } else {
                    rewardedShowMark = TimeSource.Monotonic.markNow()
                    rewardedLoadMark = TimeSource.Monotonic.markNow()
                    // The result arrives through rewardedListener, which reads rewardedRequest and
                    // rewardedLoadMark set just above.
                    rewardedAd.loadAd()
                    logInterstitialShow(adModule, AdType.REWARDED, adTag)
                }
            }
        }
    }
}
