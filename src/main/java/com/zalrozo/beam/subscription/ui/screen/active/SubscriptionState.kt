/*
 * States the active-subscription screen can show, each exposing its subscription detail; a trial
 * also carries the per-day entries used for cancellation analytics.
 */
package com.zalrozo.beam.subscription.ui.screen.active

import com.zalrozo.beam.subscription.ui.views.TrialViewContainer
import app.subscription3.SubscriptionDetail

sealed interface SubscriptionState {
   
   data class Trial(
      val trialContent: List<TrialViewContainer.Trial>,
      override val subscriptionDetail: SubscriptionDetail
   ) : SubscriptionState

   data class ActiveSubscription(
      override val subscriptionDetail: SubscriptionDetail
   ) : SubscriptionState

   val subscriptionDetail: SubscriptionDetail
}
