/*
 * Immutable state for the active-subscription screen, whose defaults start the subscription
 * loading, with no features, empty texts and all three navigation icons hidden.
 */
package app.subscription.active

import app.account.DataState
import billing3.Feature
import com.zalrozo.beam.subscription.ui.legacy.screen.active.SubscriptionState

data class SubscriptionViewState constructor(
    val subscription: DataState<SubscriptionState> = DataState(loading = true),
    val features: List<Feature> = emptyList(),
    val subscriptionExpiryInfo: String = "",
    val totalPurchasedStorage: String = "",
    val showBack: Boolean = false,
    val showSkip: Boolean = false,
    val showCross: Boolean = false
)
