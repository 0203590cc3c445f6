package com.zalrozo.beam.clone.presentation.transferring.sending

import android.app.Activity
import capabilities.Capability

/**
 * UI actions passed to SenderTransferringDataScreenViewModel.dispatchEvent, each handled in its
 * own coroutine.
 */
sealed class SendingAction {

    data object ResetReplayCache : SendingAction()

    data object HideAnimation : SendingAction()

    data object ResetUserInactivity : SendingAction()

    data object ScreenIntroCompleted : SendingAction()

    data object OnDisconnectClicked : SendingAction()

    class UpdateCapability(val capability: Capability) : SendingAction()

    data class HideNativeAd(val activity: Activity) : SendingAction()

    companion object {
        /** The tablet layouts' names: leaving the ad layout hides the native ad; a touch resets the inactivity timer. */
        fun OnBackPressed(activity: Activity): SendingAction = HideNativeAd(activity)
        val OnScreenTouched: SendingAction get() = ResetUserInactivity
        /** The landscape tablet layout leaves its ad layout under this name (a touch on its bar, back, or the transfer done). */
        fun ShowInterstitialAd(activity: Activity): SendingAction = HideNativeAd(activity)
    }

}
