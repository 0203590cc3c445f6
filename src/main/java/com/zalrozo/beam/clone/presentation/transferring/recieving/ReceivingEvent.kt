package com.zalrozo.beam.clone.presentation.transferring.recieving

import android.app.Activity
import capability.Capability

sealed interface ReceivingEvent {
    data object OnDisconnectClicked : ReceivingEvent
    /**
     * This is a plain class, so equality is by instance, unlike the data types in this interface.
     */
    class CapabilityReceived(val capability: Capability) : ReceivingEvent
    data class HideNativeAd(val activity: Activity) : ReceivingEvent
    data object ScreenIntroCompleted : ReceivingEvent
    data object ShowIntro : ReceivingEvent
    data object HideAnimation : ReceivingEvent
    data object ResetUserInactivity : ReceivingEvent
    data object ResetReplayCache : ReceivingEvent

    companion object {
        /** The large landscape tablet layout dismisses the intro under this name on a touch: the intro is done. */
        val HideIntro: ReceivingEvent get() = ScreenIntroCompleted
    }
}
