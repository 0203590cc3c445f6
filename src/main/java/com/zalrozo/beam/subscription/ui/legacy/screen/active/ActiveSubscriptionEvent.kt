/*
 * Events the active-subscription screen sends to its view model's handleEvent.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.active

import androidx.fragment.app.FragmentActivity

sealed interface ActiveSubscriptionEvent {
    class LaunchActivityEvent(val activity: FragmentActivity) : ActiveSubscriptionEvent
}
