package app.listing

import app.account.DataState
import app.ui.config.SubscriptionProduct

/**
 * Defaults mean both data states start loading, with no selection and a SILENCE action.
 */
data class SubscriptionViewState(
  val products: DataState<List<SubscriptionGroup>> = DataState(loading = true),
  val subscription: DataState<SubscriptionGroup> = DataState(loading = true),
  val selectedSubscriptionProduct: SubscriptionProduct? = null,
  val actionTypeLegacy: ActionTypeLegacy = ActionTypeLegacy.SILENCE
)
