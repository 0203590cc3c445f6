/*
 * Builds DialogConfiguration values for transfer-related prompts: missing permission, choosing how
 * apps are sent, disconnection, two backup prompts and terminating a transfer. Each method
 * resolves its texts through the injected StringResource at call time and picks a warning icon. It
 * then wires the caller's callbacks to the buttons and to dismissRequest. Nothing is cached, so
 * every call builds a fresh configuration from the current resources.
 */
package app.ui.dialogs

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.TextAlignment
import app.resources.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

/**
 * Implements DialogBuilder. The only state it holds is the string source used by every method
 * through with(stringResource).
 */
internal class TransferDialogConfigs(
    private val stringResource: StringResource
) : DialogBuilder {

    /**
     * Both the OK button and dismissal call onDismiss, so the caller sees one outcome however the
     * dialog closes. autoDismiss is set to true here.
     */
    override fun permissionRequiredDialog(onDismiss: () -> Unit): DialogConfiguration = with(stringResource) {
        DialogConfiguration.WarningDialog(
            title = get(StringResourceIds.permission_required),
            description = get(StringResourceIds.permission_required_description),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = get(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss,
            ),
            autoDismiss = true,
        )
    }

    /**
     * The primary button sends apps as APKs and the secondary sends them as a list. Both are
     * FILLED and laid out horizontally, so the two choices appear side by side with equal weight.
     * onDismiss is wired only to dismissRequest, so neither method runs when the dialog is closed
     * without a choice.
     */
    override fun chooseTransferMethodDialog(
        asList: () -> Unit,
        asApks: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = with(stringResource) {
        DialogConfiguration.ConfirmationDialog(
            title = get(StringResourceIds.how_you_can_transfer_apps),
            description = get(StringResourceIds.apps_selection_description_check_list),
            mainImage = DrawableIds.ic_warning_blue_small,
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = get(StringResourceIds.send_as_apk),
                style = ButtonStyle.FILLED,
                onClick = asApks,
            ),
            secondaryAction = Action(
                text = get(StringResourceIds.send_as_list),
                style = ButtonStyle.FILLED,
                onClick = asList,
            ),
            primaryActionType = DialogStyle.SIMPLE,
            autoDismiss = true,
            actionOrientation = Orientation.HORIZONTAL,
            descriptionTextAlign = TextAlignment.START,
        )
    }

    /**
     * OK calls onConfirm while dismissal calls onDismiss, so the caller can tell an
     * acknowledgement from the dialog simply being closed. autoDismiss is not passed, so
     * WarningDialog's default applies.
     */
    override fun disconnectionWarningDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = with(stringResource) {
        DialogConfiguration.WarningDialog(
            title = get(StringResourceIds.error_exclamation),
            description = get(StringResourceIds.disconnection_occurred),
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = get(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onConfirm,
            ),
        )
    }

    /**
     * This SimpleDialog has a single Open action bound to onConfirm. Closing it any other way only
     * triggers onDismiss.
     */
    override fun whatsAppBackupPromptDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = with(stringResource) {
        DialogConfiguration.SimpleDialog(
            title = get(StringResourceIds.for_whatsapp_backup),
            mainImage = DrawableIds.ic_warning_yellow_small,
            description = get(StringResourceIds.to_open_whatsapp),
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = get(StringResourceIds.open),
                style = ButtonStyle.FILLED,
                onClick = onConfirm,
            ),
        )
    }

    /**
     * time is inserted as a format argument into the description string exactly as given, so the
     * caller must pass it already formatted. OK is FILLED and Cancel is TRANSPARENT, which
     * visually favours confirming. Cancel calls onClose, kept separate from onDismiss for outside
     * dismissal.
     */
    override fun whatsAppBackupConfirmDialog(
        time: String,
        onConfirm: () -> Unit,
        onClose: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = with(stringResource) {
        DialogConfiguration.ConfirmationDialog(
            title = get(StringResourceIds.please_confirm),
            description = get(StringResourceIds.last_whatsapp_backup_creation_description, time),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = onDismiss,
            primaryActionType = DialogStyle.SIMPLE,
            primaryAction = Action(
                text = get(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onConfirm,
            ),
            secondaryAction = Action(
                text = get(StringResourceIds.cancel),
                style = ButtonStyle.TRANSPARENT,
                onClick = onClose,
            ),
            actionOrientation = Orientation.HORIZONTAL,
        )
    }

    /**
     * Three distinct outcomes are possible: Yes calls onConfirm, Cancel calls onCancel and
     * dismissal calls onDismiss. The caller must handle all three callbacks.
     */
    override fun terminateTransferDialog(
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration = with(stringResource) {
        DialogConfiguration.ConfirmationDialog(
            title = get(StringResourceIds.warning),
            description = get(StringResourceIds.do_you_want_to_terminate_transfer),
            mainImage = DrawableIds.ic_warning_yellow_small,
            dismissRequest = onDismiss,
            primaryActionType = DialogStyle.SIMPLE,
            primaryAction = Action(
                text = get(StringResourceIds.yes),
                style = ButtonStyle.FILLED,
                onClick = onConfirm,
            ),
            secondaryAction = Action(
                text = get(StringResourceIds.cancel),
                style = ButtonStyle.TRANSPARENT,
                onClick = onCancel,
            ),
            actionOrientation = Orientation.HORIZONTAL,
        )
    }
}
