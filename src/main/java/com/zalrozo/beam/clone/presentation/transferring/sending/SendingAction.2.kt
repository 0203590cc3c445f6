package com.zalrozo.beam.clone.presentation.transferring.sending

import app.capability.Capability
import android.app.Activity

/**
 * UpdateCapability is a plain class, so two instances compare by identity, not by capability.
 */
sealed interface SendingAction {
    data object ResetUserInactivity : SendingAction
    data object OnDisconnectClicked : SendingAction
    class UpdateCapability(val capability: Capability) : SendingAction
    data object HideAnimation : SendingAction

    data object ResetReplayCache: SendingAction
    data class HideNativeAd(val activity: Activity): SendingAction
    data object ScreenIntroCompleted: SendingAction
}
