/*
 * Shapes of the active-subscription data. Both variants expose a subscription detail, and only
 * Trial adds per-day trial entries whose active flag chooses the cancel analytics event.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.active

import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer
import app.subscription.active.SubscriptionDetail

sealed interface SubscriptionState {
    val subscriptionDetail: SubscriptionDetail

    data class Trial(
        val trialContent: List<TrialViewContainer.Trial>,
        override val subscriptionDetail: SubscriptionDetail
    ) : SubscriptionState

    data class ActiveSubscription(
        override val subscriptionDetail: SubscriptionDetail
    ) : SubscriptionState
}
