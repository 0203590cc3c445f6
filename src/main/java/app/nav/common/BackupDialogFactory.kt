/*
 * Builds ready-made dialog configurations for the backup, restore and bookmark or contact flows,
 * with localized text looked up through the injected StringResource. Each method fills in the
 * text, the image and the button styles. It attaches the caller's callbacks to the buttons, and
 * every method also passes its dismiss callback as dismissRequest. The only state is
 * stringResource, so the methods can be called in any order and each call builds a fresh
 * configuration. Strings are resolved when the method runs, not when the dialog is shown.
 */
package app.nav.common

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.resources4.DrawableRes
import app.strings.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.DismissIcon
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class BackupDialogFactory(private val stringResource: StringResource) {

    /**
     * A warning with one filled button that runs action; the cross icon and an outside dismissal
     * both run dismiss, and there is no cancel button.
     */
    fun createProfileDialog(action: () -> Unit, dismiss: () -> Unit): DialogConfiguration.WarningDialog {
        return DialogConfiguration.WarningDialog(
            title = stringResource.get(StringResourceIds.user_profile),
            description = stringResource.get(StringResourceIds.create_user_profile_description),
            dismissRequest = dismiss,
            mainImage = DrawableIds.ic_circle_exclamation,
            dismissIcon = DismissIcon(resId = DrawableIds.ic_cross, onClick = dismiss),
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.create_profile),
                style = ButtonStyle.FILLED,
                onClick = action
            )
        )
    }

    /**
     * Buttons are stacked vertically; Delete runs confirm, while Cancel and dismissRequest both
     * run dismiss, so the caller cannot tell a cancel from a dismissal.
     */
    fun deleteSelectionDialog(confirm: () -> Unit, dismiss: () -> Unit): DialogConfiguration.ConfirmationDialog = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.confirm_deletion),
        description = stringResource.get(StringResourceIds.do_you_want_to_delete_selected),
        mainImage = DrawableIds.ic_warning_red,
        actionOrientation = Orientation.VERTICAL,
        primaryActionType = DialogStyle.SIMPLE,
        dismissRequest = dismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.btn_delete),
            style = ButtonStyle.FILLED,
            onClick = confirm
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.OUTLINED,
            onClick = dismiss
        ),
    )

    /**
     * Same layout and wiring as deleteSelectionDialog, but with the cloud-backup texts and a
     * yellow warning image instead of a red one.
     */
    fun deleteBackupDialog(confirm: () -> Unit, dismiss: () -> Unit): DialogConfiguration.ConfirmationDialog {
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.get(StringResourceIds.delete_backup),
            description = stringResource.get(StringResourceIds.delete_cloud_backup_description),
            mainImage = DrawableIds.ic_warning_yellow,
            actionOrientation = Orientation.VERTICAL,
            primaryActionType = DialogStyle.SIMPLE,
            dismissRequest = dismiss,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.btn_delete),
                style = ButtonStyle.FILLED,
                onClick = confirm
            ),
            secondaryAction = Action(
                text = stringResource.get(StringResourceIds.cancel),
                style = ButtonStyle.OUTLINED,
                onClick = dismiss
            ),
        )

    }

    /**
     * The return type is widened to DialogConfiguration, and the only button, Continue, runs
     * dismiss, so acknowledging the limit and dismissing it are the same event for the caller.
     */
    fun limitExceededDialog(dismiss: () -> Unit): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.limit_exceeded),
        description = stringResource.get(StringResourceIds.limit_exceeded_description),
        mainImage = DrawableIds.ic_warning_yellow,
        dismissRequest = dismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.common_continue),
            style = ButtonStyle.FILLED,
            onClick = dismiss
        )
    )

    /**
     * The return type is inferred as SimpleDialog; the go-back button and dismissRequest both run
     * dismiss, so the dialog has no separate action path.
     */
    fun noBackupFoundDialog(dismiss: () -> Unit) = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        mainImage = DrawableIds.ic_warning_red,
        description = stringResource.get(StringResourceIds.no_backup_found),
        dismissRequest = dismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_go_back),
            style = ButtonStyle.FILLED,
            onClick = dismiss
        )
    )

    /**
     * Same shape as noBackupFoundDialog, with the bookmark texts and the circle exclamation image.
     */
    fun noBookmarkFoundDialog(dismiss: () -> Unit) = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.no_bookmark_found),
        mainImage = DrawableIds.ic_circle_exclamation,
        description = stringResource.get(StringResourceIds.no_bookmarks_available_for_backup_description),
        dismissRequest = dismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_go_back),
            style = ButtonStyle.FILLED,
            onClick = dismiss
        )
    )

    /**
     * Same shape as noBookmarkFoundDialog, with the contact texts instead.
     */
    fun noContactFoundDialog(dismiss: () -> Unit) = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.lb_no_contact_found),
        mainImage = DrawableIds.ic_circle_exclamation,
        description = stringResource.get(StringResourceIds.no_contacts_available_for_backup_description),
        dismissRequest = dismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_go_back),
            style = ButtonStyle.FILLED,
            onClick = dismiss
        )
    )

    /**
     * The description is fixed to the bookmark restore text; restoreMessageDialog builds the same
     * dialog with a chosen message. Restore runs confirm, and Cancel and dismissRequest run
     * dismiss.
     */
    fun restoreBackupDialog(confirm: () -> Unit, dismiss: () -> Unit): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.restore_backup),
        description = stringResource.get(StringResourceIds.restore_bookmarks_confirmation_description),
        mainImage = DrawableRes.ic_warning_yellow,
        actionOrientation = Orientation.VERTICAL,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.restore),
            style = ButtonStyle.FILLED,
            onClick = confirm
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.OUTLINED,
            onClick = dismiss
        ),
        primaryActionType = DialogStyle.SIMPLE,
        dismissRequest = dismiss,
    )

    /**
     * messageRes defaults to the contacts restore text. Because it is the first parameter, a
     * caller that omits it has to pass confirm by name, since positional arguments fill messageRes
     * first. For example, restoreMessageDialog(confirm = a, dismiss = b) uses the default message.
     */
    fun restoreMessageDialog(
        messageRes: Int = StringResourceIds.restore_cloud_backup_contacts_confirmation_description,
        confirm: () -> Unit,
        dismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.restore_backup),
        description = stringResource.get(messageRes),
        mainImage = DrawableRes.ic_warning_yellow,
        actionOrientation = Orientation.VERTICAL,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.restore),
            style = ButtonStyle.FILLED,
            onClick = confirm
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.OUTLINED,
            onClick = dismiss
        ),
        primaryActionType = DialogStyle.SIMPLE,
        dismissRequest = dismiss,
    )

    /**
     * Same structure as createProfileDialog: the filled Upgrade button runs action, while the
     * cross icon and dismissal run dismiss.
     */
    fun backUpRestoreUpsellDialog(action: () -> Unit, dismiss: () -> Unit): DialogConfiguration.WarningDialog {
        return DialogConfiguration.WarningDialog(
            title = stringResource.get(StringResourceIds.back_up_restore),
            description = stringResource.get(StringResourceIds.unlock_backup_restore_with_subscription_purchase),
            dismissRequest = dismiss,
            mainImage = DrawableIds.ic_circle_exclamation,
            dismissIcon = DismissIcon(resId = DrawableIds.ic_cross, onClick = dismiss),
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.upgrade),
                style = ButtonStyle.FILLED,
                onClick = action
            )
        )
    }

    /**
     * messageRes goes through stringResource.get, so it must be a string id. The Close button and
     * dismissRequest both run onDismiss.
     */
    fun errorDialog(messageRes: Int, onDismiss: () -> Unit): DialogConfiguration = DialogConfiguration.WarningDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(messageRes),
        mainImage = DrawableIds.ic_warning_red,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.close),
            style = ButtonStyle.FILLED,
            onClick = onDismiss
        ),
    )
}
