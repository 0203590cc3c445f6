/*
 * Builds the three dialog configurations from localized strings looked up through the injected
 * StringResource, and attaches the caller's callbacks to the buttons and to dismissal. Each method
 * reads its strings on every call and returns a new configuration, so nothing is kept between
 * calls. The terminate dialog pairs a filled cancel button with a transparent confirm button. The
 * permission and error dialogs are single-button warnings.
 */
package app.dialog5

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.strings.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

class PermissionDialogFactory(
    private val stringResource: StringResource
) : DialogFactory {

    /**
     * Both the outside dismiss request and the filled cancel button call dismiss; only the
     * transparent yes button runs confirm.
     */
    override fun createTerminateDialog(dismiss: () -> Unit, confirm: () -> Unit): DialogConfiguration.ConfirmationDialog {
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.get(StringResourceIds.warning),
            description = stringResource.get(StringResourceIds.do_you_want_to_terminate_transfer),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = dismiss,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.cancel),
                style = ButtonStyle.FILLED,
                onClick = dismiss
            ),
            secondaryAction = Action(
                text = stringResource.get(StringResourceIds.yes),
                style = ButtonStyle.TRANSPARENT,
                onClick = confirm
            ),
            primaryActionType = DialogStyle.SIMPLE,
            actionOrientation = Orientation.HORIZONTAL,
            secondaryActionType = SecondaryActionType.DEFAULT
        )
    }

    /**
     * Returns WarningDialog, a narrower type than the interface's DialogConfiguration. The OK
     * button runs confirm, while dismissing the dialog calls dismiss.
     */
    override fun createPermissionDialog(
        capabilityNames: List<String>,
        confirm: () -> Unit,
        dismiss: () -> Unit
    ): DialogConfiguration.WarningDialog {
        val baseMessage = stringResource.get(StringResourceIds.receiver_ask_permission_label)
        // The base label is the prefix, so the first name follows it directly and later names sit
        // on their own lines: label "L" with ["A", "B"] gives "LA\nB", and an empty list gives
        // just "L".
        val fullMessage = capabilityNames.joinToString(separator = "\n", prefix = baseMessage)

        val title = stringResource.get(StringResourceIds.action_required)
        return DialogConfiguration.WarningDialog(
            title = title,
            description = fullMessage,
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = dismiss,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = confirm
            )
        )
    }

    /**
     * The OK button and the outside dismiss request both call dismiss, so the dialog has no other
     * outcome.
     */
    override fun createErrorDialog(dismiss: () -> Unit): DialogConfiguration.WarningDialog {
        val exclamation = stringResource.get(StringResourceIds.error_exclamation)
        val disconnectMessage = stringResource.get(StringResourceIds.disconnection_occurred)
        return DialogConfiguration.WarningDialog(
            title = exclamation,
            description = disconnectMessage,
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest = dismiss,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = dismiss
            )
        )
    }
}
