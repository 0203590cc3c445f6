/*
 * Builds the dialog configurations that the backup flow shows, and reads titles and button labels
 * from the injected StringResource each time a method runs. backupResultDialog picks one of four
 * dialogs from three counts and tests its conditions top to bottom, so the first match wins. Each
 * of the other methods returns one fixed layout wired to the caller's callbacks. Nothing is
 * cached: every call builds a new configuration and looks its strings up again.
 */
package app.backup.dialog

import app.backup.BackupDialogResources
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.dialog3.ButtonStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources.StringResource

class BackupDialogProvider(stringResource: StringResource) : BackupDialogResources {

    private val resources = stringResource

    override fun backupResultDialog(
        selectedItemsCount: Int,
        itemCountThatWasAlreadyBackedUp: Int,
        totalItemsCount: Int,
        action: () -> Unit,
    ): DialogConfiguration {
        // Order matters here. With 5 selected, 0 total and 0 already, the first and second
        // conditions both hold, and the first wins. With 0, 0, 0 the first branch is skipped
        // because nothing is selected, but the third matches and shows the success title. With 4
        // selected, 4 total and 2 already, no branch matches, so the result falls through to the
        // error dialog.
        return when {
            // This branch is reached whenever something is selected and the total is 0, e.g. 3
            // selected and 0 total. It shows a description but no title, and the same callback
            // runs from both the OK button and the dialog-level action.
            selectedItemsCount > 0 && totalItemsCount == 0 -> DialogConfiguration.SimpleDialog(
                title = null,
                description = resources.getString(StringResourceIds.all_selected_data_already_backedup),
                drawableRes = DrawableIds.ic_success,
                action = action,
                actionButton = Action(
                    text = resources.getString(StringResourceIds.ok),
                    buttonStyle = ButtonStyle.FILLED,
                    action = action,
                ),
            )

            // This branch needs more selected than total, with the total equal to the
            // already-backed-up count, e.g. 5 selected, 3 total and 3 already.
            selectedItemsCount > totalItemsCount && totalItemsCount == itemCountThatWasAlreadyBackedUp -> DialogConfiguration.SimpleDialog(
                title = null,
                description = resources.getString(StringResourceIds.some_of_your_selected_data_was_already_backed_up_rest_now),
                drawableRes = DrawableIds.ic_success,
                action = action,
                actionButton = Action(
                    text = resources.getString(StringResourceIds.ok),
                    buttonStyle = ButtonStyle.FILLED,
                    action = action,
                ),
            )

            // This branch needs all three counts equal, e.g. 4, 4, 4. Unlike the two branches
            // above, it sets a title and no description.
            selectedItemsCount == totalItemsCount && totalItemsCount == itemCountThatWasAlreadyBackedUp -> DialogConfiguration.SimpleDialog(
                title = resources.getString(StringResourceIds.backup_successfully_completed),
                drawableRes = DrawableIds.ic_success,
                actionButton = Action(
                    text = resources.getString(StringResourceIds.ok),
                    buttonStyle = ButtonStyle.FILLED,
                    action = action,
                ),
                action = action,
            )

            else -> DialogConfiguration.ErrorDialog(
                title = resources.getString(StringResourceIds.error),
                description = resources.getString(StringResourceIds.lb_some_error_occurred_please_try_again_later),
                errorDrawableRes = DrawableIds.ic_warning_red_small,
                primaryButton = Action(
                    text = resources.getString(StringResourceIds.ok),
                    buttonStyle = ButtonStyle.FILLED,
                    action = action,
                ),
                action = action,
            )
        }
    }

    /**
     * Only Yes reaches onConfirm. Cancel and the dialog-level action both run onDismiss.
     */
    override fun terminateTransferDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) =
        DialogConfiguration.ConfirmationDialog(
            title = resources.getString(StringResourceIds.warning),
            description = resources.getString(StringResourceIds.do_you_want_to_terminate_transfer),
            drawableRes = DrawableRes.ic_warning_yellow,
            secondaryButtonType = SecondaryActionType.DEFAULT,
            orientation = Orientation.HORIZONTAL,
            primaryButton = Action(
                text = resources.getString(StringResourceIds.yes),
                buttonStyle = ButtonStyle.FILLED,
                action = onConfirm,
            ),
            secondaryButton = Action(
                text = resources.getString(StringResourceIds.cancel),
                buttonStyle = ButtonStyle.TRANSPARENT,
                action = onDismiss,
            ),
            action = onDismiss,
        )

    /**
     * This dialog has a title only, with no description. The Close button and the dialog-level
     * action both run the same callback.
     */
    override fun disconnectionDialog(action: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = resources.getString(StringResourceIds.disconnection_occurred),
            errorDrawableRes = DrawableIds.ic_disconnect_occured,
            primaryButton = Action(
                text = resources.getString(StringResourceIds.close),
                buttonStyle = ButtonStyle.FILLED,
                action = action,
            ),
            action = action,
        )

    /**
     * This has the same layout as the error branch of backupResultDialog; only the description
     * text differs.
     */
    override fun connectionInterruptedDialog(action: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = resources.getString(StringResourceIds.error),
            description = resources.getString(StringResourceIds.connection_interrupted_due_to_network_change),
            errorDrawableRes = DrawableIds.ic_warning_red_small,
            primaryButton = Action(
                text = resources.getString(StringResourceIds.ok),
                buttonStyle = ButtonStyle.FILLED,
                action = action,
            ),
            action = action,
        )

    /**
     * The description is shown as given, not looked up as a resource, and no callback is attached.
     */
    override fun progressDialog(description: String) =
        DialogConfiguration.ProgressDialog(
            description = description,
        )
}
