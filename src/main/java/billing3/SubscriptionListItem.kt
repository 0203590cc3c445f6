/*
 * Wraps a subscription product with a flag telling whether it is selected.
 */
package billing3

import app.ui.config.SubscriptionProduct

data class SubscriptionListItem(
    val item: SubscriptionProduct,
    val selected: Boolean
)
