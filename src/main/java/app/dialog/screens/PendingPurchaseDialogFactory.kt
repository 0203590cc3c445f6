/*
 * Produces ShareDialogState values for the pending purchase flow. One is a purchase data state
 * built directly from three strings, and the others are popup states. The confirmation and error
 * builders each create a ComposeDialogConfiguration from localized strings and a warning image.
 * They then pass it through wrapConfiguration, so callers always receive a Popup state.
 */
package app.dialog.screens

import app.dialog3.Orientation
import com.zalrozo.beam.share.presentation.choose_network.ShareDialogState
import com.zalrozo.common.ui.dialog.compose.ComposeAction
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import app.resources4.DrawableRes
import localization.StringResource
import app.resources3.StringResourceIds

class PendingPurchaseDialogFactory(private val stringResource: StringResource) :
    ProfileApi {

    override fun purchasedState(
        subTitle: String,
        purchasedData: String,
        price: String
    ): ShareDialogState {
        // The arguments go in by position, in the order received, and all three are String.
        // Reordering them here would swap the shown texts without any compile error.
        return ShareDialogState.PurchaseData(subTitle, purchasedData, price)
    }

    override fun pendingPurchaseConfirmation(): ShareDialogState {
        // The close action uses the same key and action name as the error dialog's close action. A
        // result handler keyed on it therefore treats a dismissal from either dialog the same way.
        // Only this dialog has the proceed key.
        return wrapConfiguration(
            ComposeDialogConfiguration.ConfirmationDialog(
                ComposeAction(
                    stringResource.getString(StringResourceIds.close),
                    "pending_purchase_dismiss_key",
                    actionName = "pending_purchase_dismiss_action"
                ),
                ComposeAction(
                    stringResource.getString(StringResourceIds.proceed),
                    "pending_purchase_proceed_key",
                    actionName = "pending_purchase_proceed_action"
                ),
                Orientation.HORIZONTAL,
                title = stringResource.getString(
                    StringResourceIds.pending_purchase
                ),
                description = stringResource.getString(
                    StringResourceIds.previous_pending_purchase_description
                ),
                mainImage = DrawableRes.ic_warning_yellow
            )
        )
    }

    override fun pendingPurchaseError(): ShareDialogState {
        // The title, description and image are passed by position here, unlike the named arguments
        // in the confirmation. This dialog offers only the single close action.
        return wrapConfiguration(
            ComposeDialogConfiguration.ErrorDialog(
                ComposeAction(
                    stringResource.getString(StringResourceIds.close),
                    "pending_purchase_dismiss_key",
                    actionName = "pending_purchase_dismiss_action"
                ),
                stringResource.getString(
                    StringResourceIds.pending_purchase
                ),
                stringResource.getString(
                    StringResourceIds.pending_purchase_description
                ),
                DrawableRes.ic_warning_yellow
            )
        )
    }

    /**
     * Both dialog builders use this to turn a configuration into a Popup state. It is public, so
     * any caller can do the same, and it does nothing besides the wrapping.
     */
    fun wrapConfiguration(configuration: ComposeDialogConfiguration): ShareDialogState.Popup {
        return ShareDialogState.Popup(configuration)
    }

    companion object
}
