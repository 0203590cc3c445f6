/*
 * Immutable state for the subscription screen: products and current subscription start as loading,
 * no product is selected, and the legacy action defaults to SILENCE.
 */
package app.listing

import app.account.DataState
import app.subscription4.ActionType as ActionTypeLegacy
import app.ui.config.SubscriptionProduct
import billing3.SubscriptionListItem
import billing3.SubscriptionState

data class SubscriptionViewState(
  val products: DataState<List<SubscriptionListItem>> = DataState(loading = true),
  val subscription: DataState<SubscriptionState> = DataState(loading = true),
  val selectedSubscriptionProduct: SubscriptionProduct? = null,
  val actionTypeLegacy: ActionTypeLegacy = ActionTypeLegacy.SILENCE
)
