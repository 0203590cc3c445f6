/*
 * Backs a screen that explains the subscription. On creation it writes a formatted storage total
 * into uiState, starts collecting product lists from the repository, and logs a screen view. Each
 * list the repository emits goes to ProductCollector. That collector shares this class's uiState
 * and calls filterByIds through with(viewModel), so both members must stay visible to it.
 */
package com.zalrozo.beam.subscription.ui.screen.how

import tracking.EventTracker as AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import format.BytesFormatter
import howitworks.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.SubscriptionProductMapper
import app.ui.config.SubscriptionProduct
import repository.SubscriptionRepository
import app.storage3.SyncStateStore

class HowItWorksViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    internal val subscriptionProductMapper: SubscriptionProductMapper,
    private val purchasedStorage: SyncStateStore,
    private val bytesFormatter: BytesFormatter,
    private val eventLogger: AnalyticsTracker,
) : ViewModel() {

    /**
     * This must be declared above the init block, because Kotlin runs initializers in textual
     * order and init updates this state at once.
     */
    val uiState = MutableStateFlow(ViewState())

    init {
        updatePrices()
        collectSubscriptions()
        eventLogger.logScreenView("Subscription_How_It_Work_Screen_View")
    }

    private fun collectSubscriptions() {
        // The collection is tied to viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            subscriptionRepository.observeProducts().collect(ProductCollector(this@HowItWorksViewModel))
        }
    }

    /**
     * Formats the value returned by getLastSyncTime with roundUp set. It changes only
     * totalPurchasedStorage and leaves the prices alone.
     */
    private fun updatePrices() {
        uiState.update {
            it.copy(
                totalPurchasedStorage = bytesFormatter.formatTotal(
                    purchasedStorage.getLastSyncTime(),
                    roundUp = true
                )
            )
        }
    }

    /**
     * Keeps the input order and drops any product whose id is not in desiredIds. An empty
     * desiredIds gives an empty list.
     */
    internal fun List<SubscriptionProduct>.filterByIds(
        desiredIds: List<String>
    ): List<SubscriptionProduct> {
        return filter { it.id in desiredIds }
    }

}
