package list.filter

import app.ui.config.SubscriptionProduct

/** Picks the subscription products a paywall offers. */
interface ItemFilter {
    fun filter(list: List<SubscriptionProduct>): List<SubscriptionProduct>
}
