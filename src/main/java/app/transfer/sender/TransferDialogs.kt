/*
 * Builds the dialog configurations shown during a sender transfer: a confirmation, error, progress
 * and completion dialogs. Each method resolves its text ids through the injected StringResource at
 * the time it is called. Each wires the caller's lambda to both the button and dismissRequest, so
 * dismissing the dialog and pressing the button have the same outcome. Only the termination
 * confirmation has two actions. The success and completed dialogs differ only in the title and in
 * whether a caller-provided description is passed.
 */
package app.transfer.sender

import app.dialog3.ButtonStyle
import app.dialog3.SecondaryActionType
import app.dialog3.Orientation
import app.resources4.DrawableRes
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class TransferDialogs(private val stringResource: StringResource) : CapabilityEvents {
    /**
     * Confirming uses the yes label. Dismissing runs the same onDismiss as cancel, so backing out
     * never calls onConfirm.
     */
    override fun terminateTransferConfirmation(
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ): DialogConfiguration.ConfirmationDialog = DialogConfiguration.ConfirmationDialog(
        title = stringResource.getString(StringResourceIds.warning),
        description = stringResource.getString(StringResourceIds.do_you_want_to_terminate_transfer),
        mainImage = DrawableRes.ic_warning_yellow,
        secondaryActionType = SecondaryActionType.DEFAULT,
        actionOrientation = Orientation.HORIZONTAL,
        primaryAction = Action(stringResource.getString(StringResourceIds.yes), ButtonStyle.FILLED, onConfirm),
        secondaryAction = Action(
            stringResource.getString(StringResourceIds.cancel),
            ButtonStyle.TRANSPARENT,
            onDismiss
        ),
        dismissRequest = onDismiss,
    )

    /**
     * Sets only a title, an image and a close button. No description is given here.
     */
    override fun disconnectionError(
        action: () -> Unit
    ): DialogConfiguration.ErrorDialog = DialogConfiguration.ErrorDialog(
        title = stringResource.getString(StringResourceIds.disconnection_occurred),
        mainImage = DrawableIds.ic_disconnect_occured,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.close),
            style = ButtonStyle.FILLED,
            onClick = action
        ),
        dismissRequest = action,
    )

    /**
     * Unlike the disconnection dialog, this one adds a description saying the connection was
     * interrupted by a network change.
     */
    override fun networkChangeError(
        action: () -> Unit
    ): DialogConfiguration.ErrorDialog = DialogConfiguration.ErrorDialog(
        title = stringResource.getString(StringResourceIds.error_exclamation),
        description = stringResource.getString(StringResourceIds.connection_interrupted_due_to_network_change),
        mainImage = DrawableIds.ic_warning_red_small,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.ok),
            style = ButtonStyle.FILLED,
            onClick = action
        ),
        dismissRequest = action,
    )

    /**
     * Built as a SimpleDialog rather than an ErrorDialog, although it reports a failure. Its
     * continue button and dismissal both run action.
     */
    override fun noFilesError(
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog = DialogConfiguration.SimpleDialog(
        title = stringResource.getString(StringResourceIds.error),
        description = stringResource.getString(StringResourceIds.no_files_were_transferred),
        mainImage = DrawableIds.ic_warning_red,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.common_continue),
            style = ButtonStyle.FILLED,
            onClick = action
        ),
        dismissRequest = action,
    )

    /**
     * description is nullable and is passed straight through, so the caller decides the body text,
     * including null.
     */
    override fun transferCompleted(
        description: String?,
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog = DialogConfiguration.SimpleDialog(
        title = stringResource.getString(StringResourceIds.transfer_completed),
        description = description,
        mainImage = DrawableIds.ic_success,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.common_continue),
            style = ButtonStyle.FILLED,
            onClick = action
        ),
        dismissRequest = action,
    )

    /**
     * Takes only the description text and sets no action or dismissRequest here.
     */
    override fun progressDialog(description: String): DialogConfiguration.ProgressDialog =
        DialogConfiguration.ProgressDialog(description = description)

    /**
     * Uses the same layout as transferCompleted but has its own title and takes no description
     * argument.
     */
    override fun transferSuccess(
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog = DialogConfiguration.SimpleDialog(
        title = stringResource.getString(StringResourceIds.transfer_successful),
        mainImage = DrawableIds.ic_success,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.common_continue),
            style = ButtonStyle.FILLED,
            onClick = action
        ),
        dismissRequest = action,
    )
}
