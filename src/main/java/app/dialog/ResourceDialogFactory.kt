/*
 * Builds the dialog configurations a transfer screen shows, looking up each title, description and
 * button label through the injected StringResource every time a method is called. The error,
 * confirmation and simple variants pair an image with one or two Actions. Each callback passed in
 * is wired to a button and, in most cases, also to dismissRequest, so closing the dialog without a
 * button runs the same code as the matching button. The progress variant carries only
 * caller-supplied text and has no actions.
 */
package app.dialog

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import strings.StringResource

/**
 * Holds only the string lookup and keeps no state between calls, so each create method returns a
 * new configuration.
 */
class ResourceDialogFactory(private val stringResource: StringResource) : DialogFactory {

    /**
     * One action serves as both the filled OK button's click and the dismiss request, so the
     * caller gets the same callback however the dialog closes.
     */
    override fun createPrimaryDialog(action: () -> Unit) = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error),
        description = stringResource.get(StringResourceIds.disconnection_occurred),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = action,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            onClick = action,
            style = ButtonStyle.FILLED,
        ),
    )

    /**
     * Has the same shape as createPrimaryDialog, and only the title and description ids differ, so
     * a change to the image or button has to be repeated in both to keep the two alike.
     */
    override fun createSecondaryDialog(action: () -> Unit) = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.connection_interrupted_due_to_network_change),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = action,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            onClick = action,
            style = ButtonStyle.FILLED,
        ),
    )

    /**
     * Sets no title, image, actions or dismiss request, and shows the description as given instead
     * of looking it up, so any localization is up to the caller.
     */
    override fun createMessageDialog(description: String) = DialogConfiguration.ProgressDialog(
        description = description,
    )

    /**
     * This method will create a two button confirmation dialog for terminating the transfer.
     */
    override fun createTwoButtonDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) =
        DialogConfiguration.ConfirmationDialog(
            title = stringResource.get(StringResourceIds.warning),
            description = stringResource.get(StringResourceIds.do_you_want_to_terminate_transfer),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = onDismiss,
            actionOrientation = Orientation.HORIZONTAL,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.yes), onClick = onConfirm,
                style = ButtonStyle.FILLED,
            ),
            primaryActionType = DialogStyle.SIMPLE,
            secondaryAction = Action(
                text = stringResource.get(StringResourceIds.cancel), onClick = onDismiss,
                style = ButtonStyle.TRANSPARENT,
            ),
        )

    /**
     * This method will create a simple one button dialog about the SMS/MMS backup.
     */
    override fun createDismissDialog(action: () -> Unit) = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.sms_mms_backup),
        mainImage = DrawableIds.ic_exclamination_round,
        description = stringResource.get(StringResourceIds.sms_mms_backup_description),
        dismissRequest = action,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.ok),
            onClick = action,
            style = ButtonStyle.FILLED,
        ),
    )

    /**
     * The name is passed as a format argument to both the title and description lookups, so a name
     * such as "Photos" appears in both strings. onDismiss drives both the transparent secondary
     * button and dismissal, while onConfirm is bound only to the filled primary button.
     */
    override fun createMessageActionDialog(
        name: String,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.skip_category_argu, name),
        description = stringResource.get(StringResourceIds.skip_category_description_new, name),
        mainImage = DrawableIds.ic_warning_blue_small,
        dismissRequest = onDismiss,
        actionOrientation = Orientation.HORIZONTAL,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.skip), onClick = onConfirm,
            style = ButtonStyle.FILLED,
        ),
        primaryActionType = DialogStyle.SIMPLE,
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel), onClick = onDismiss,
            style = ButtonStyle.TRANSPARENT,
        ),
    )
}
