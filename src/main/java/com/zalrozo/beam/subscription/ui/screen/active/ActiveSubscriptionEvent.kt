/*
 * Events the active-subscription screen sends to its view model, carrying the host activity.
 */
package com.zalrozo.beam.subscription.ui.screen.active

import androidx.fragment.app.FragmentActivity

sealed interface ActiveSubscriptionEvent {

   class LaunchPurchaseFlow(val activity: FragmentActivity) : ActiveSubscriptionEvent
}
