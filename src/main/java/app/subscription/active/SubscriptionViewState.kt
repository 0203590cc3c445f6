package app.subscription.active

import app.account.DataState

/**
 * The defaults form the initial state: subscription loading, empty texts and no navigation buttons
 * shown.
 */
data class SubscriptionViewState constructor(
    val subscription: DataState<SubscriptionDetail> = DataState(loading = true),
    val features: List<String> = emptyList(),
    val subscriptionExpiryInfo: String = "",
    val totalPurchasedStorage: String = "",
    val showBack: Boolean = false,
    val showSkip: Boolean = false,
    val showCross: Boolean = false
)
