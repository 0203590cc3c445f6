package filter

import app.ui.config.SubscriptionProduct

/** Picks the plans a paywall offers. */
interface SubscriptionProductFilter {
    fun apply(list: List<SubscriptionProduct>): List<SubscriptionProduct>
}
