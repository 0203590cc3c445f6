/*
 * Drives the trial paywall on top of BaseSubscriptionViewModel and always reports
 * ModuleType.DEFAULT as its type. The base class's plan list is narrowed by
 * SubscriptionProductFilter. On creation it launches a coroutine that loads the trial flow content
 * into a private TrialViewState. That state is exposed read-only through uiStateFlow.
 */
package com.zalrozo.beam.subscription.ui.screen.trial

import androidx.lifecycle.viewModelScope
import app.subscription.cache.SubscriptionCacheMapper
import app.subscription.mapper.SubscriptionMapper
import app.core.dispatch.DispatcherProvider
import filter.SubscriptionProductFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.SubscriptionProductMapper
import notification.CoreNotificationManager
import paywall.BaseSubscriptionViewModel
import app.account.ModuleType
import app.ui.config.SubscriptionProduct
import storage.KeyValueStore
import repository.SubscriptionRepository
import app.storage3.SyncStateStore
import tracking.EventTracker
import trial.FlowListProvider
import app.subscription.trial.TrialViewState
import usage.AppUsageChecker

class SubscriptionTrialViewModel(
    subscriptionRepository: SubscriptionRepository,
    private val subscriptionProductFilter: SubscriptionProductFilter,
    private val subscriptionTrialFlowListProvider: FlowListProvider,
    subscriptionProductMapper: SubscriptionProductMapper,
    subscriptionCacheMapper: SubscriptionCacheMapper,
    subscriptionMapper: SubscriptionMapper,
    storage: KeyValueStore,
    dispatcher: DispatcherProvider,
    eventLogger: EventTracker,
    purchasedStorage: SyncStateStore,
    appUsageChecker: AppUsageChecker,
    coreNotificationManager: CoreNotificationManager,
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
    override fun getPaywallType(): ModuleType {
        // The type is fixed here, unlike the main screen, which derives it from a selected key.
        return ModuleType.DEFAULT
    }

    /**
     * This must be declared above the init block, because initializers run in textual order and
     * loadTrialFlows writes to it.
     */
    private val uiState = MutableStateFlow(TrialViewState())

    val uiStateFlow
        get() = uiState.asStateFlow()

    init {
        loadTrialFlows()
        // launch returns at once, so the screen view is logged before the flows finish loading.
        eventLogger.logScreenView("Subscription_Trial_Screen_View")
    }

    private fun loadTrialFlows() {
        viewModelScope.launch {
            val list = subscriptionTrialFlowListProvider.loadFlows()
            // Replaces only trialContent and leaves the other fields in the state untouched.
            uiState.update {
                it.copy(trialContent = list)
            }
        }
    }

    override fun transformPlans(list: List<SubscriptionProduct>): List<SubscriptionProduct> {
        // Only the products that pass the filter reach the base class's plan handling.
        return subscriptionProductFilter.apply(list)

    }

    companion object
}
