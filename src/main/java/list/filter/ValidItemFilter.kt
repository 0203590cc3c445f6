/*
 * Keeps only subscription products whose trial plan is non-null, preserving their order.
 */
package list.filter

import app.ui.config.SubscriptionProduct

class ValidItemFilter : ItemFilter {
    override fun filter(list: List<SubscriptionProduct>) = list.filter { product ->
        product.trialPlan != null
    }
}
