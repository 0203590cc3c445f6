/*
 * Builds the profile area's dialog configurations, each a ConfirmationDialog or a WarningDialog.
 * Titles and button labels are looked up through the injected StringResource each time a method
 * runs. Callers pass in callbacks, and the factory wires them to the buttons, the dismiss request
 * and, in one case, a dismiss icon. It keeps no state between calls, and each method returns a new
 * configuration.
 */
package app.profile.ui

import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.DismissIcon
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.strings.StringResource
import app.icons.IconIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

/**
 * Texts are resolved inside each method rather than in the constructor, so every call uses the
 * current lookup of stringResource.
 */
class DialogConfigFactory(private val stringResource: StringResource) {
    /**
     * Both the cancel button and the dismiss request run onDismiss, so cancelling and dismissing
     * are handled the same way; only the filled logout button calls onConfirm.
     */
    fun logoutDialog(onConfirm: () -> Unit, onDismiss: () -> Unit): DialogConfiguration =
        DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.logout),
            description = stringResource.getString(StringResourceIds.logout_confirmation_description),
            mainImage = IconIds.ic_logut,
            dismissRequest = onDismiss,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.logout),
                style = ButtonStyle.FILLED,
                onClick = onConfirm
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.cancel),
                style = ButtonStyle.OUTLINED,
                onClick = onDismiss
            )
        )

    /**
     * Unlike logoutDialog, this passes no dismissRequest and also sets secondaryActionType, so
     * onDelete and onCancel are reached only through the two buttons.
     */
    fun deleteAccountDialog(onDelete: () -> Unit, onCancel: () -> Unit): DialogConfiguration =
        DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.delete_account),
            description = stringResource.getString(StringResourceIds.delete_account_confirmation_description),
            mainImage = IconIds.ic_delete_account,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            secondaryActionType = SecondaryActionType.SIMPLE,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.delete_bookmark),
                style = ButtonStyle.FILLED,
                onClick = onDelete
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.cancel),
                style = ButtonStyle.OUTLINED,
                onClick = onCancel
            )
        )

    /**
     * The continue button and the dismiss request both call onLogout, so either way of closing
     * this warning leads to logout.
     */
    fun deleteAccountWarningDialog(onLogout: () -> Unit): DialogConfiguration =
        DialogConfiguration.WarningDialog(
            title = stringResource.getString(StringResourceIds.delete_account),
            description = stringResource.getString(StringResourceIds.request_to_account_delete_description_updated),
            mainImage = IconIds.ic_delete_account,
            dismissRequest = onLogout,
            primaryAction = Action(text = stringResource.getString(StringResourceIds.common_continue), style = ButtonStyle.FILLED, onClick = onLogout)
        )

    /**
     * The description is shown exactly as passed in, while the title is looked up; the button and
     * the dismiss request both call onDismiss.
     */
    fun loginDialog(description: String, onDismiss: () -> Unit): DialogConfiguration =
        DialogConfiguration.WarningDialog(
            title = stringResource.getString(StringResourceIds.login),
            description = description,
            mainImage = DrawableIds.ic_warning_yellow,
            dismissRequest = onDismiss,
            primaryAction = Action(text = stringResource.getString(StringResourceIds.common_continue), style = ButtonStyle.FILLED, onClick = onDismiss)
        )

    /**
     * messageResId defaults to the already-registered message. Only the cross icon calls
     * onDismiss; the verify button and the dismiss request both call onVerify.
     */
    fun pendingVerificationDialog(
        messageResId: Int = StringResourceIds.email_is_already_registered_check_inbox,
        onVerify: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.getString(StringResourceIds.pending_verification),
        description = stringResource.getString(messageResId),
        mainImage = DrawableIds.ic_warning_yellow,
        dismissIcon = DismissIcon(DrawableIds.ic_cross, onDismiss),
        primaryAction = Action(text = stringResource.getString(StringResourceIds.btn_verify), style = ButtonStyle.FILLED, onClick = onVerify),
        dismissRequest = onVerify,
    )

    /**
     * title is a string resource id resolved here, while description is text that is already
     * resolved; the OK button and the dismiss request both call onDismiss.
     */
    fun messageDialog(
        title: Int,
        description: String,
        onDismiss: () -> Unit
    ): DialogConfiguration =
        DialogConfiguration.WarningDialog(
            title = stringResource.getString(title),
            description = description,
            mainImage = DrawableIds.ic_warning_yellow,
            primaryAction = Action(text = stringResource.getString(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss),
            dismissRequest = onDismiss,
        )

    /**
     * Same shape as messageDialog, but with a fixed error title and the red warning image in place
     * of the yellow one.
     */
    fun errorDialog(
        description: String,
        onDismiss: () -> Unit
    ): DialogConfiguration =
        DialogConfiguration.WarningDialog(
            title = stringResource.getString(StringResourceIds.error_exclamation),
            description = description,
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(text = stringResource.getString(StringResourceIds.ok), style = ButtonStyle.FILLED, onClick = onDismiss),
            dismissRequest = onDismiss,
        )
}
