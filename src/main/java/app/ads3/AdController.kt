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
                // The module is notified only when a pending ad exists, but the shown event is
                // logged either way.
                controller.pendingAd?.let{  (_, new,config) ->
                    val module = controller.resolveModule(new, AdType.INTERSTITIAL)
                    controller.notifyAdShown(module, config)
                }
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
