/*
 * Drives the main paywall screen on top of BaseSubscriptionViewModel and passes it every
 * dependency except the feature provider. The paywall type comes from selectedPlanKey, which
 * callers can change after construction. The plan list goes through unchanged. The screen state
 * holds the feature list, read once at construction, and three button visibility flags. Callers
 * set those flags either together or one at a time.
 */
package com.zalrozo.beam.subscription.ui.screen.main

import app.subscription.cache.SubscriptionCacheMapper
import app.subscription.mapper.SubscriptionMapper
import app.core.dispatch.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import mainscreen.SubscriptionViewState
import mapper.SubscriptionProductMapper
import notification.CoreNotificationManager
import paywall.BaseSubscriptionViewModel
import paywall.FeatureItemProvider
import app.account.ModuleType
import app.ui.config.SubscriptionProduct
import storage.KeyValueStore
import repository.SubscriptionRepository
import app.storage3.SyncStateStore
import tracking.EventTracker
import usage.AppUsageChecker

class SubscriptionViewModel(
    subscriptionRepository: SubscriptionRepository,
    subscriptionProductMapper: SubscriptionProductMapper,
    subscriptionCacheMapper: SubscriptionCacheMapper,
    subscriptionMapper: SubscriptionMapper,
    storage: KeyValueStore,
    dispatcher: DispatcherProvider,
    eventLogger: EventTracker,
    purchasedStorage: SyncStateStore,
    appUsageChecker: AppUsageChecker,
    coreNotificationManager: CoreNotificationManager,
    featureItemsProvider: FeatureItemProvider,
) : BaseSubscriptionViewModel(
    subscriptionRepository = subscriptionRepository,
    subscriptionProductMapper = subscriptionProductMapper,
    subscriptionCacheMapper = subscriptionCacheMapper,
    subscriptionMapper = subscriptionMapper,
    storage = storage,
    dispatcher = dispatcher,
    eventLogger = eventLogger,
    purchasedStorage = purchasedStorage,
    appUsageChecker = appUsageChecker,
    coreNotificationManager = coreNotificationManager
) {
    /**
     * The key is read on every call, so setting selectedPlanKey changes the type returned by later
     * calls.
     */
    override fun getPaywallType(): ModuleType = ModuleType.fromKey(selectedPlanKey)


    var selectedPlanKey: String = ModuleType.DEFAULT.key
    /**
     * The features are fetched only once. Later changes from the provider will not show up in this
     * state.
     */
    val uiState = MutableStateFlow(SubscriptionViewState(features = featureItemsProvider.getFeatures()))

    /**
     * This is a read-only view of the same state, so collectors see every write made through
     * uiState.
     */
    val uiStateFlow: StateFlow<SubscriptionViewState> = uiState.asStateFlow()

    init {
        eventLogger.logScreenView("Subscription_Main_Screen_View")
    }

    /**
     * Returns the list as received, so every plan the base class supplies is kept.
     */
    override fun transformPlans(list: List<SubscriptionProduct>): List<SubscriptionProduct> {
        return list // no-op
    }

    fun updateButtonVisibility(
        showBack: Boolean,
        showSkip: Boolean,
        showCross: Boolean,
    ) {
        // A single update means collectors see all three flags change in one emission rather than
        // three.
        uiState.update {
            it.copy(
                showSkip = showSkip, showBack = showBack, showCross = showCross
            )
        }
    }

    /**
     * Each single setter changes only its own flag and leaves the other two as they were.
     */
    fun setBackVisible(show: Boolean) {
        uiState.update { it.copy(showBack = show) }
    }

    fun setCrossVisible(show: Boolean) {
        uiState.update { it.copy(showCross = show) }
    }

    fun setSkipVisible(show: Boolean) {
        uiState.update { it.copy(showSkip = show) }
    }

}
