package app.subscription4

import billing3.Subscription
import app.account.DataState
import app.ui.config.SubscriptionProduct

/**
 * Both data states start loading, with no product selected and actionType SILENCE.
 */
data class SubscriptionViewState(
    val products: DataState<List<SubscriptionProduct>> = DataState(isLoading = true),
    val subscription: DataState<Subscription> = DataState(isLoading = true),
    val selectedSubscriptionProduct: SubscriptionProduct? = null,
    val actionType: CapabilityEvents = CapabilityEvents.SILENCE
)
