/*
 * Immutable state of the subscription screen: both data sets start loading, nothing is selected,
 * and actionType starts as SILENCE; change it with copy.
 */
package app.subscription4

import billing3.SubscriptionListItem
import billing3.SubscriptionState
import app.account.DataState
import app.ui.config.SubscriptionProduct

data class SubscriptionViewState(
    val products: DataState<List<SubscriptionListItem>> = DataState(loading = true),
    val subscription: DataState<SubscriptionState> = DataState(loading = true),
    val selectedSubscriptionProduct: SubscriptionProduct? = null,
    val actionType: PurchaseSource = PurchaseSource.SILENCE
)
