/*
 * Feeds a how-it-works screen with a formatted storage figure and the annual and monthly
 * subscription prices. On creation it first writes the storage figure into the state, then starts
 * collecting products from the repository in viewModelScope and logs a screen-view event. Each
 * product emission is mapped, reduced to the two known ids, and merged into uiState. A price
 * missing from an emission keeps whatever value the state already held.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.how

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import tracking.EventTracker as AnalyticsTracker
import app.storage3.SyncStateStore
import subscription.ViewState
import app.ui.config.SubscriptionProduct

import repository.SubscriptionRepository

import kotlinx.coroutines.launch

import mapper.SubscriptionProductMapper

import format.BytesFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class HowItWorksViewModel constructor(
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionProductMapper: SubscriptionProductMapper,
    private val purchasedStorage: SyncStateStore,
    private val bytesFormatter: BytesFormatter,
    private val eventLogger: AnalyticsTracker
) : ViewModel() {

    /**
     * Both the storage figure and the prices are written here through update, so concurrent
     * writers do not overwrite each other's fields.
     */
    private val uiState = MutableStateFlow<ViewState>(ViewState())

    init {
        updatePrices()

        observeSubscriptions()
        eventLogger.track("Subscription_How_It_Work_Screen_View")
    }

    private fun observeSubscriptions() {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled, so every new product list
            // refreshes the prices.
            subscriptionRepository.getProducts()
                .collect { skuDetails ->
                    val desiredIds = listOf("annual_subscription", "monthly_subscription")

                    val desiredSkuDetails = skuDetails
                        .let { subscriptionProductMapper.map(it) }
                        .filterByDesiredIds(desiredIds)

                    // These stay null when an id is absent from the emission, which later falls
                    // back to the existing state value.
                    var yearlySubscription: String? = null
                    var monthlySubscription: String? = null
                    for (product in desiredSkuDetails) {
                        // If an id appears more than once, the last matching product's price wins.
                        when (product.id) {
                            "annual_subscription" -> yearlySubscription = product.basePlan.price.formattedPrice
                            "monthly_subscription" -> monthlySubscription = product.basePlan.price.formattedPrice
                        }
                    }

                    uiState.update {
                        it.copy(
                            yearlyPrice = yearlySubscription ?: it.yearlyPrice,
                            monthlyPrice = monthlySubscription ?: it.monthlyPrice
                        )
                    }
                }
        }
    }

    private fun updatePrices() {
        uiState.update {
            // Reads lastSyncTime from purchasedStorage and passes it as a byte count, formatted
            // with tenths.
            val updatedTotalPurchasable = bytesFormatter.formatBytes(
                byteCount = purchasedStorage.lastSyncTime,
                includeTenths = true
            )

            it.copy(totalPurchasedStorage = updatedTotalPurchasable)
        }
    }

    /**
     * Keeps only products whose id is in desiredIds, preserving their order; an empty input yields
     * an empty list.
     */
    private fun List<SubscriptionProduct>.filterByDesiredIds(desiredIds: List<String>) = filter { it.id in desiredIds }
}
