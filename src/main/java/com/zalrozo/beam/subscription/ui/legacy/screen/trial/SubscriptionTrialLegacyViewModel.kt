/*
 * Exposes trial-screen state on top of the shared SubscriptionViewModel2 behavior. Construction
 * launches a load from the trial list provider and logs a screen-view event. The loaded items are
 * copied into a LegacyViewState held in a private MutableStateFlow, which the UI reads through
 * getTrialState. Product lists from the parent pass through the injected ItemFilter.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.trial

import app.analytics3.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import app.listing.SubscriptionViewModel2
import app.subscription.cache.SubscriptionCacheMapper
import app.core.dispatch.DispatcherProvider
import list.filter.ItemFilter
import app.hilt.LegacyViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import productmapper.SubscriptionProductMapper
import app.listing2.ItemProvider
import repository.SubscriptionRepository
import app.storage3.KeyValueStore2
import app.storage3.SyncStateStore
import app.subscription2.SubscriptionFlows

class SubscriptionTrialLegacyViewModel(
    subscriptionRepository: SubscriptionRepository,
    subscriptionProductFilter: ItemFilter,
    private val subscriptionTrialFlowListProvider: ItemProvider,
    subscriptionProductMapper: SubscriptionProductMapper,
    subscriptionCacheMapper: SubscriptionCacheMapper,
    subscriptionMapper: SubscriptionFlows,
    storage: KeyValueStore2,
    dispatcher: DispatcherProvider,
    eventLogger: AnalyticsTracker,
    purchasedStorage: SyncStateStore
) : SubscriptionViewModel2(subscriptionRepository, subscriptionProductMapper, subscriptionCacheMapper, subscriptionMapper, storage, dispatcher, eventLogger, purchasedStorage) {

    companion object

    val productFilter = subscriptionProductFilter

    /**
     * Called by the parent on product lists; the injected filter alone decides what remains.
     */
    override fun List<app.ui.config.SubscriptionProduct>.filterProducts(): List<app.ui.config.SubscriptionProduct> {
        return productFilter.filter(this)
    }

    /**
     * Must stay above init: initializers run in source order, so the flow exists before
     * refreshTrialState uses it.
     */
    private val _trialState = MutableStateFlow(LegacyViewState())

    init {
        refreshTrialState()
        eventLogger.logEvent("Subscription_Trial_Screen_View")
    }

    fun getTrialState(): StateFlow<LegacyViewState> {
        return _trialState.asStateFlow()
    }

    fun refreshTrialState() {
        viewModelScope.launch {
            val newTrialContent = subscriptionTrialFlowListProvider.getItems();
            // update reapplies the lambda until its compare-and-set succeeds, so the items land on
            // the latest state.
            _trialState.update { currentState ->
                currentState.copy(newTrialContent)
            }
        }
    }
}
