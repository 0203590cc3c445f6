package app.dialog.screens

import com.zalrozo.beam.share.presentation.choose_network.ShareDialogState

/**
 * The dialogs of the share purchase flow: the storage offer, a purchase still pending, and a
 * purchase already in progress.
 */
interface ProfileApi {
    fun purchasedState(subTitle: String, purchasedData: String, price: String): ShareDialogState

    fun pendingPurchaseConfirmation(): ShareDialogState

    fun pendingPurchaseError(): ShareDialogState
}
