/*
 * Builds the dialog configurations shown on the receiving side of a data transfer, one factory
 * method per situation. Each method looks up its title, description and button labels through
 * stringResource and puts the caller's callbacks into the buttons and the dismiss request. Nothing
 * is stored between calls, so every call returns a new configuration and the methods can be called
 * in any order. The warning and info variants use the yellow icon, and both error variants use the
 * red icon.
 */
package app.dialog6

import app.config3.AppConfiguration
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.resources.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The strings are looked up each time a method is called, not once when the class is built.
 */
class ReceiverDialogs(
val applicationConfiguration: AppConfiguration,
val stringResource: StringResource,
) : DialogFactory {

    /**
     * Dismissing the dialog and pressing the secondary "no" button both call onDismiss, so the
     * caller cannot tell them apart; only the filled primary button calls onConfirm. The return
     * type is the base DialogConfiguration, while the other methods return a concrete subtype.
     */
    override fun createInputDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration {
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.please_confirm),
            description = stringResource.getString(StringResourceIds.are_you_already_using_whatsapp),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest =  onDismiss,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            primaryAction = Action(stringResource.getString(StringResourceIds.yes), ButtonStyle.FILLED, onConfirm),
            secondaryAction = Action(stringResource.getString(StringResourceIds.no), ButtonStyle.TRANSPARENT, onDismiss)
        )
    }

    /**
     * This has the same layout as createInputDialog, but the secondary button uses the cancel
     * label and the return type is ConfirmationDialog, so callers can use its fields without a
     * cast.
     */
    override fun createConfirmDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration.ConfirmationDialog {
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.warning),
            description = stringResource.getString(StringResourceIds.do_you_want_to_terminate_transfer),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest =  onDismiss,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            primaryAction = Action(stringResource.getString(StringResourceIds.yes), ButtonStyle.FILLED, onConfirm),
            secondaryAction = Action(stringResource.getString(StringResourceIds.cancel), ButtonStyle.TRANSPARENT, onDismiss)
        )
    }

    /**
     * The same action is used for both the dismiss request and the OK button, so the caller gets
     * one callback however the dialog is closed.
     */
    override fun createInfoDialog(action: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.error),
            description = stringResource.getString(StringResourceIds.disconnection_occurred),
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest =  action,
            primaryAction = Action(stringResource.getString(StringResourceIds.ok), ButtonStyle.FILLED, action)
        )
    }

    /**
     * This differs from createInfoDialog only in its title and description strings; dismissing it
     * runs the same action as pressing OK.
     */
    override fun createCancelableDialog(action: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.error_exclamation),
            description = stringResource.getString(StringResourceIds.connection_interrupted_due_to_network_change),
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest =  action,
            primaryAction = Action(stringResource.getString(StringResourceIds.ok), ButtonStyle.FILLED, action)
        )
    }

    /**
     * autoDismiss is true, the primary button runs onAction and a dismiss runs onDismiss. There is
     * no secondary button, so the dismiss request is the only way out other than the primary
     * action.
     */
    override fun createWarningDialog(onAction: () -> Unit, onDismiss: () -> Unit): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.action_required),
            description = stringResource.getString(StringResourceIds.open_whastapp_description),
            mainImage = DrawableIds.ic_warning_yellow_small,
            autoDismiss = true,
            dismissRequest =  onDismiss,
            primaryAction = Action(stringResource.getString(StringResourceIds.open_whatsapp),ButtonStyle.FILLED,onAction)
        )
    }

    /**
     * Unlike the other methods, this one does no resource lookup: the caller's text is passed
     * through as the description, and all other fields keep their defaults.
     */
    override fun createMessageDialog(description: String): DialogConfiguration.ProgressDialog {
        return DialogConfiguration.ProgressDialog(description = description)
    }

    /**
     * This returns a WarningDialog with autoDismiss set, and a single OK button that runs
     * onConfirm; closing it in any other way runs onDismiss.
     */
    override fun createChoiceDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration.WarningDialog {
        return DialogConfiguration.WarningDialog(
            title = stringResource.getString(StringResourceIds.action_required),
            description = stringResource.getString(StringResourceIds.uninstall_whatsapp_then_restore_description),
            mainImage = DrawableIds.ic_warning_yellow_small,
            autoDismiss = true,
            dismissRequest =  onDismiss,
            primaryAction = Action(stringResource.getString(StringResourceIds.ok), ButtonStyle.FILLED, onConfirm)
        )
    }
    /**
     * autoDismiss is not set here, so it keeps its default value. The dismiss request and the OK
     * button share one action.
     */
    override fun createLoadingDialog(action: () -> Unit): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.whatsapp_restore),
            description = stringResource.getString(StringResourceIds.you_will_always_able_restore_unsintall_whatsapp),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest =  action,
            primaryAction = Action(stringResource.getString(StringResourceIds.ok), ButtonStyle.FILLED, action)
        )
    }

    /**
     * This follows the same pattern as createWarningDialog: autoDismiss is on, the primary install
     * button runs onConfirm and a dismiss runs onDismiss.
     */
    override fun createErrorDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.action_required),
            description = stringResource.getString(StringResourceIds.you_need_to_install_whatsapp_to_restore_the_backup),
            mainImage = DrawableIds.ic_warning_yellow_small,
            autoDismiss = true,
            dismissRequest =  onDismiss,
            primaryAction = Action(stringResource.getString(StringResourceIds.install_whatsapp),ButtonStyle.FILLED,onConfirm)
        )
    }

}
