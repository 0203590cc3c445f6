package com.zalrozo.beam.clone.presentation.transferring.sending

import app.capability.Capability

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

    class HideNativeAd(activity: Any?) : SendingAction()

}
