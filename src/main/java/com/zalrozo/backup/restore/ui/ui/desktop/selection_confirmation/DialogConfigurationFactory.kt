/*
 * Builds the ConfirmationState values that the confirmation screen can show. Every title,
 * description and button label is resolved through StringResource at the moment each method is
 * called. Purchase data is packed as it is given. The error and pending-purchase dialogs are built
 * as shared DialogConfiguration types and wrapped as Popup by a private extension.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation

import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.ConfirmationDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.ErrorDialog
import app.dialog3.ButtonStyle.FILLED
import app.dialog3.Orientation
import icons.R.drawable
import resources.StringResource
import strings.R.string.close
import strings.R.string.not_signed_in_purchase_information_not_available
import strings.R.string.pending_purchase
import strings.R.string.pending_purchase_description
import strings.R.string.previous_pending_purchase_description
import strings.R.string.proceed
import strings.R.string.verification_error

class DialogConfigurationFactory(private val stringResource: StringResource) {

    /**
     * Passes the four values through unchanged, with no check that the available credits cover the
     * required ones.
     */
    fun createPurchaseData(
        description: String,
        availableCredits: Long,
        requiredCredits: Long,
        price: String,
    ): ConfirmationState {
        return ConfirmationState.PurchaseData(description, availableCredits, requiredCredits, price)
    }

    /**
     * A single-button error dialog with a red warning icon, for when purchase information cannot
     * be verified. Its close button does no work of its own.
     */
    fun verificationErrorPopup(): ConfirmationState.Popup {
        return ErrorDialog(
            title = stringResource.getString(verification_error),
            description = stringResource.getString(not_signed_in_purchase_information_not_available),
            mainImage = drawable.ic_warning_red,
            primaryAction = Action(
                text = stringResource.getString(close),
                style = FILLED,
                onClick = {
                    // No follow up action
                },
            ),
        ).toPopup()
    }

    /**
     * A two-button dialog with a yellow warning icon and actions laid out side by side. Close and
     * proceed are both filled and both have empty click handlers, so from this factory's side
     * choosing either one has the same effect.
     */
    fun pendingPurchasePopup(): ConfirmationState.Popup {
        return ConfirmationDialog(
            title = stringResource.getString(pending_purchase),
            description = stringResource.getString(previous_pending_purchase_description),
            mainImage = drawable.ic_warning_yellow,
            actionOrientation = Orientation.HORIZONTAL,
            primaryAction = Action(
                text = stringResource.getString(close),
                style = FILLED,
                onClick = {
                    // No follow up action
                },
            ),
            secondaryAction = Action(
                text = stringResource.getString(proceed),
                style = FILLED,
                onClick = {
                    // No follow up action
                },
            ),

        ).toPopup()
    }

    /**
     * Uses the same title and icon as pendingPurchasePopup, but with a different description and
     * only a close button. It is declared as ConfirmationState, so callers get the wider type even
     * though the value is always a Popup.
     */
    fun pendingPurchaseErrorPopup(): ConfirmationState {
        return ErrorDialog(
            title = stringResource.getString(pending_purchase),
            description = stringResource.getString(pending_purchase_description),
            mainImage = drawable.ic_warning_yellow,
            primaryAction = Action(
                text = stringResource.getString(close),
                style = FILLED,
                onClick = {
                    // No follow up action
                },
            ),
        ).toPopup()
    }

    /**
     * Keeps the wrapping in one place so that every dialog method returns the same Popup shape.
     */
    private fun DialogConfiguration.toPopup(): ConfirmationState.Popup {
        return ConfirmationState.Popup(this)
    }
}
