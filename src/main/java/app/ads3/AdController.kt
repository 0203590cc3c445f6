package app.ads3

import app.account.Event2
import adevents.AdEvent
import app.ads2.AdType
import app.billing.SubscriptionResult
import app.fullscreen.AdConfigurationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.MutableStateFlow
import android.app.Activity
import app.account.ModuleType
import app.ads2.AdModule
import app.ads2.NetworkKey
import app.ads4.AdBlockChecker
import app.billing.SubscriptionInfo
import app.fullscreen.AdConfiguration
import app.repository5.CleanupRepository
import app.scanner2.ScannerHost
import app.source.FullScreenAdDisplayer
import java.util.concurrent.atomic.AtomicBoolean

class AdEventCollector(
    private val controller: AdController
) : FlowCollector<AdEvent> {

    override suspend fun emit(value: AdEvent) {
        // No event type is handled here, so every value ends as an unmatched case
        throw NoWhenBranchMatchedException()
    }
}

class PrimaryTryEmit(
    private val receiver: MutableSharedFlow<AdConfigurationEvent>
) : suspend (AdConfigurationEvent) -> Unit {

    override suspend fun invoke(
        event: AdConfigurationEvent
    ) {
        // tryEmit never suspends and its result is ignored, so an event the flow cannot take at
        // once is lost.
        receiver.tryEmit(event)
    }
}

class SecondaryTryEmit(
    private val receiver: MutableSharedFlow<AdConfigurationEvent>
) : suspend (AdConfigurationEvent) -> Unit {

    override suspend fun invoke(
        event: AdConfigurationEvent
    ) {
        receiver.tryEmit(event)
    }
}

class LoadStateCollector(
    private val controller: AdController
) : FlowCollector<SubscriptionResult> {

    override suspend fun emit(value: SubscriptionResult) {
        handleLoadState(value)
    }

    private fun handleLoadState(
        state: SubscriptionResult
    ) {
        // Loading stops only for a Subscribed result with at least one entry, and only the first
        // entry is handled. Other results leave the flag as it is.
        if (state is SubscriptionResult.Subscribed) {
            if (state.subscriptionInfo.isNotEmpty()) {
                controller.isLoading.update { false }
                controller.handleSubscription(
                    state.subscriptionInfo.first()
                )
            }
        }
    }
}

class AdActionFlow(
    private val upstream: Flow<AdConfigurationEvent>,
    private val controller: AdController
) : Flow<AdConfigurationEvent> {

    override suspend fun collect(
        collector: FlowCollector<AdConfigurationEvent>
    ) {
        // Each collect wraps the given collector anew, so the controller is the only state shared
        // between collections.
        upstream.collect(
            AdActionCollector(collector, controller)
        )
    }
}

class AdActionCollector(
    private val downstream: FlowCollector<AdConfigurationEvent>,
    private val controller: AdController
) : FlowCollector<AdConfigurationEvent> {

    override suspend fun emit(value: AdConfigurationEvent) {
        // Events are passed on only while an ad action is pending
        val forwarded = if (controller.adActionPending.get()) value else null
        // The flag is read above before this runs, because Dismissed can clear it. That way the
        // dismiss event itself still reaches downstream.
        when (value) {
            AdConfigurationEvent.Dismissed -> {
                if (
                    controller.shouldHandleDismiss()
                ) {
                    // Clearing the flag first stops forwarding of later events unless it is set
                    // again.
                    controller.adActionPending.set(false)
                    controller.pendingAd?.let { (activity,new, config) ->
                        controller.showPendingAd(new,activity, config)
                    }


                }
            }

            AdConfigurationEvent.Shown -> {
                // Every interstitial shown counts toward the ad limit, whether or not an ad waits,
                // and the shown event is logged.
                controller.notifyAdShown()
                controller.repository.deleteContacts(
                    Event2(
                        event = "Interstitial_Ad_Shown",
                        key = "${controller.interstitialAdType.name}"
                    )
                )
            }

            else -> {}
        }
        // Downstream sees the event only after the side effects above have run.
        if (forwarded != null) {
            downstream.emit(forwarded)
        }
    }
}

class RewardedActionFlow(
    private val upstream: Flow<AdConfigurationEvent>,
    private val controller: AdController
) : Flow<AdConfigurationEvent> {

    override suspend fun collect(
        collector: FlowCollector<AdConfigurationEvent>
    ) {
        upstream.collect(
            RewardedActionCollector(collector, controller)
        )
    }
}

class RewardedActionCollector(
    private val downstream: FlowCollector<AdConfigurationEvent>,
    private val controller: AdController
) : FlowCollector<AdConfigurationEvent> {

    override suspend fun emit(
        value: AdConfigurationEvent
    ) {
        // Events are passed on only while a rewarded action is pending
        val forwarded = if (controller.rewardedActionPending.get()) value else null

        // As with interstitials, the flag was read before Dismissed could clear it.
        when (value) {
            AdConfigurationEvent.Dismissed -> {
                if (
                    controller.shouldHandleRewardedDismiss()
                ) {
                    controller.rewardedActionPending.set(false)

                    controller.pendingRewardedAd?.let { (activity, dashboard, config) ->
                        controller.showPendingRewarded(dashboard, activity, config)
                    }
                }
            }

            AdConfigurationEvent.Shown -> {
                controller.repository.deleteContacts(
                    Event2(
                        event = "Rewarded_Ad_Shown",
                        key = "${controller.rewardedAdType.name}"
                    )
                )
            }

            else -> {}
        }

        if (forwarded != null) {
            downstream.emit(forwarded)
        }
    }
}

/**
 * Shows the full-screen ads a screen's action waits on. While [adActionPending] (or [rewardedActionPending]) is set,
 * the ad's events reach the screen; once the ad on screen is dismissed, the ad that waits ([pendingAd],
 * [pendingRewardedAd]: its activity, the screen's module and its configuration) is shown through [displayer].
 * A subscriber is shown none. Each ad shown is logged in [repository] under the network that serves it.
 */
class AdController(
    val repository: CleanupRepository,
    private val displayer: FullScreenAdDisplayer,
    private val ads: ScannerHost,
    private val limiter: AdBlockChecker,
    val interstitialAdType: NetworkKey,
    val rewardedAdType: NetworkKey,
) {
    /** Set until the billing tells whether the user subscribes. */
    val isLoading = MutableStateFlow(true)

    val adActionPending = AtomicBoolean(false)

    val rewardedActionPending = AtomicBoolean(false)

    var pendingAd: Triple<Activity, ModuleType, AdConfiguration>? = null

    var pendingRewardedAd: Triple<Activity, ModuleType, AdConfiguration>? = null

    private var subscription: SubscriptionInfo? = null

    /** A subscriber is shown no ads: the ads that wait are dropped. */
    fun handleSubscription(info: SubscriptionInfo) {
        subscription = info
        pendingAd = null
        pendingRewardedAd = null
    }

    /** A dismissed interstitial leads to the next one unless the user subscribes or the ad limit blocks ads. */
    fun shouldHandleDismiss(): Boolean = subscription == null && !limiter.isBlocked()

    /** A rewarded ad is the user's own choice: only a subscription stops the next one. */
    fun shouldHandleRewardedDismiss(): Boolean = subscription == null

    fun showPendingAd(module: ModuleType, activity: Activity, config: AdConfiguration) {
        pendingAd = null
        displayer.showFullScreenAd(activity, resolveModule(module, AdType.INTERSTITIAL),
            FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, false, config.key)
    }

    fun showPendingRewarded(module: ModuleType, activity: Activity, config: AdConfiguration) {
        pendingRewardedAd = null
        displayer.showFullScreenAd(activity, resolveModule(module, AdType.REWARDED),
            FullScreenAdDisplayer.AdType.REWARDED_AD, false, config.key)
    }

    /** The ad module whose ads of [type] serve [module]: its own where the configuration gives it one, else the default's. */
    fun resolveModule(module: ModuleType, type: AdType): AdModule {
        val own = when (module) {
            ModuleType.CONTACT_CLEANER -> AdModule.CONTACTS
            ModuleType.BOOKMARKS -> AdModule.BOOKMARK
            else -> AdModule.valueOf(module.name)
        }
        return if (ads.onBarcode(own, type)) own else AdModule.DEFAULT
    }

    /** Every interstitial shown counts toward the app's ad limit, whichever module and unit showed it. */
    fun notifyAdShown() = limiter.recordAdShown()
}
