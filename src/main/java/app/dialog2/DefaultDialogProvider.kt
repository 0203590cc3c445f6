/*
 * Builds ready-made dialog configurations for DialogConfigurationFactory callers. Each title,
 * description and button label is fetched through the injected StringResource every time a method
 * runs, and each call returns a new DialogConfiguration. The callbacks are the lambdas passed in,
 * so the caller decides what confirming or closing does. Six builders give one callback to both
 * the primary button and the dismiss request, so tapping the button and dismissing the dialog run
 * the same code. createTwoActionDialog instead keeps confirm apart from dismiss, and
 * createMessageDialog takes no callback at all.
 */
package app.dialog2

import app.dialog3.ButtonStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.resources4.DrawableRes
import app.strings.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

/**
 * No strings are cached here, so a dialog's text comes from whatever stringResource returns when
 * that dialog is built.
 */
class DefaultDialogProvider(
    val stringResource: StringResource
) : DialogConfigurationFactory {
    /**
     * onConfirm runs only from the filled Yes button. The transparent Cancel button and the
     * dismiss request both run onDismiss, so the caller cannot tell cancelling from backing out.
     */
    override fun createTwoActionDialog(
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ): DialogConfiguration.ConfirmationDialog {
        return DialogConfiguration.ConfirmationDialog(
            description = stringResource.getString(StringResourceIds.do_you_want_to_terminate_transfer),
            title = stringResource.getString(StringResourceIds.warning),
            actionOrientation = Orientation.HORIZONTAL,
            secondaryActionType = SecondaryActionType.DEFAULT,
            mainImage = DrawableRes.ic_warning_yellow,
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.yes),
                style = ButtonStyle.FILLED,
                onClick = onConfirm
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.cancel),
                style = ButtonStyle.TRANSPARENT,
                onClick = onDismiss
            )
        )
    }

    /**
     * An error dialog with a title and image but no description, and a single filled Close button.
     * Pressing Close and dismissing both call action.
     */
    override fun createConfirmDialog(
        action: () -> Unit
    ): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.disconnection_occurred),
            mainImage = DrawableIds.ic_disconnect_occured,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.close),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }

    /**
     * Has the same single-action error shape as createConfirmDialog, but adds a fixed description
     * and labels its only button with the ok string.
     */
    override fun createCancelDialog(
        action: () -> Unit
    ): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            description = stringResource.getString(StringResourceIds.connection_interrupted_due_to_network_change),
            title = stringResource.getString(StringResourceIds.error_exclamation),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }

    /**
     * A SimpleDialog rather than an ErrorDialog, with a fixed description and a continue label.
     * Action is its only way out, whether by button or by dismissal.
     */
    override fun createInfoDialog(
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            description = stringResource.getString(StringResourceIds.no_files_were_received),
            title = stringResource.getString(StringResourceIds.error),
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.common_continue),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }

    /**
     * The only builder that takes its description from the caller; its title and success image
     * stay fixed.
     */
    override fun createMessageActionDialog(
        description: String,
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            description = description,
            title = stringResource.getString(StringResourceIds.received_successfully),
            mainImage = DrawableIds.ic_success,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.common_continue),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }

    /**
     * A progress dialog holding only the caller's text. This method gets no callback, so nothing
     * it builds can close the dialog.
     */
    override fun createMessageDialog(
        description: String
    ): DialogConfiguration.ProgressDialog {
        return DialogConfiguration.ProgressDialog(
            description = description
        )
    }

    /**
     * Has the same title, image and button as createMessageActionDialog but no description.
     */
    override fun createDismissDialog(
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.received_successfully),
            mainImage = DrawableIds.ic_success,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.common_continue),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }

    /**
     * A warning-styled SimpleDialog whose ok button and dismiss request both call action.
     */
    override fun createRetryDialog(
        action: () -> Unit
    ): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            description = stringResource.getString(StringResourceIds.upload_in_progress_description),
            title = stringResource.getString(StringResourceIds.upload_in_progress),
            mainImage = DrawableIds.ic_warning_yellow,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = action
            ),
            dismissRequest = action
        )
    }
}
