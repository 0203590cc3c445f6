/*
 * Extends SubscriptionViewModel2 for the main subscription screen by passing it every dependency
 * except featureItemsProvider and by adding a navigation-button state. That state starts with the
 * feature items read once from featureItemsProvider and is exposed read-only through uiState2. The
 * four setters change only the back, skip and cross visibility flags through atomic update calls.
 * It logs a screen-view event on creation and overrides the product filter so that every product
 * is kept.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.main

import tracking.AnalyticsTracker
import app.account.ModuleType
import app.listing.ItemListSource
import app.listing.SubscriptionViewModel2
import app.storage3.KeyValueStore2
import app.storage3.SyncStateStore
import app.subscription.cache.SubscriptionCacheMapper
import app.subscription2.SubscriptionFlows
import app.core.dispatch.DispatcherProvider
import app.ui.config.SubscriptionProduct
import module.ViewState

import repository.SubscriptionRepository

import mapper.SubscriptionProductMapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SubscriptionViewModel(

    subscriptionRepository: SubscriptionRepository,
    subscriptionProductMapper: SubscriptionProductMapper,
    subscriptionCacheMapper: SubscriptionCacheMapper,
    subscriptionMapperLegacy: SubscriptionFlows,
    storage: KeyValueStore2,
    dispatcher: DispatcherProvider,
    eventLogger: AnalyticsTracker,
    purchasedStorage: SyncStateStore,
    featureItemsProvider: ItemListSource
) : SubscriptionViewModel2(
    subscriptionRepository = subscriptionRepository,
    subscriptionProductMapper = subscriptionProductMapper,
    subscriptionCacheMapper = subscriptionCacheMapper,
    subscriptionMapperLegacy = subscriptionMapperLegacy,
    storage = storage,
    dispatcher = dispatcher,
    eventLogger = eventLogger,
    purchasedStorage = purchasedStorage
)
{

    /**
     * The feature items are read only once here, at construction, and are not refreshed later.
     */
    private val uiState: MutableStateFlow<ViewState> =
        MutableStateFlow(ViewState(features = featureItemsProvider.getItems()))

    /**
     * The getter wraps the same flow on each access; collectors see every update made by the
     * setters.
     */
    val uiState2: StateFlow<ViewState> get() = uiState.asStateFlow()

    /**
     * Starts at the DEFAULT module key and can be reassigned by callers.
     */
    var selectedProductKey: String = ModuleType.DEFAULT.key

    init {
        eventLogger.logEvent("Subscription_Main_Screen_View")
    }

    /**
     * Returns the receiver as-is, so the base class's filtering keeps every product.
     */
    override fun List<SubscriptionProduct>.filterProducts() = this

    /**
     * Sets all three flags in one update, so observers never see a partial combination.
     */
    fun setNavigationVisibility(showBack: Boolean, showSkip: Boolean, showCross: Boolean) {
        uiState.update {
            it.copy(showBack = showBack, showSkip = showSkip, showCross = showCross)
        }
    }

    fun setBackVisible(show: Boolean) {
        uiState.update {
            it.copy(showBack = show)
        }
    }

    fun setCrossVisible(show: Boolean) {
        uiState.update {
            it.copy(showCross = show)
        }
    }

    fun setSkipVisible(show: Boolean) {
        uiState.update {
            it.copy(showSkip = show)
        }
    }
}
