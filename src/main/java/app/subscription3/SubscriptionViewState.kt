/*
 * By default the subscription data is loading, the features list and texts are empty, and the
 * back, skip and close controls are off.
 */
package app.subscription3

import app.account.DataState
import com.zalrozo.beam.subscription.ui.screen.active.SubscriptionState as SubscriptionData

data class SubscriptionViewState(
    val subscription: DataState<SubscriptionData> = DataState(
        loading = true
    ),
    val features: List<Any> = emptyList(),
    val subscriptionExpiryInfo: String = "",
    val totalPurchasedStorage: String = "",
    val showBack: Boolean = false,
    val showSkip: Boolean = false,
    val showCross: Boolean = false,
)
