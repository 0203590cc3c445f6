/*
 * Builds the dialog configurations for the backup restore flow: a deletion confirmation, a
 * no-backup-found error and a restore confirmation. Each method resolves its texts through the
 * injected string resource when it is called. It then wires the caller's callbacks into the
 * buttons and the dismiss request. The factory keeps no state besides that resource, so the same
 * instance can build any of these dialogs repeatedly.
 */
package app.backup.restore

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources.StringResource
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

internal class DialogFactory(
    private val stringResource: StringResource,
) {

    /**
     * Only the delete button runs confirm. Cancel and the dismiss request both run dismiss, and
     * the two buttons are stacked vertically.
     */
    fun confirmDeletionDialog(
        confirm: () -> Unit,
        dismiss: () -> Unit
    ): DialogConfiguration.ConfirmationDialog = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.confirm_deletion),
        description = stringResource.get(StringResourceIds.do_you_want_to_delete_selected),
        mainImage = DrawableIds.ic_warning_red_small,

        //Control actions
        dismissRequest = dismiss,
        actionOrientation = Orientation.VERTICAL,

        //Actions
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.btn_delete),
            style = ButtonStyle.FILLED,
            onClick = confirm
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResourceIds.cancel),
            style = ButtonStyle.OUTLINED,
            onClick = dismiss
        )
    )

    /**
     * The go-back button and the dismiss request both call dismiss, so this dialog offers no
     * separate confirm path.
     */
    fun errorDialog(
        dismiss: () -> Unit
    ): DialogConfiguration.SimpleDialog = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.error_exclamation),
        description = stringResource.get(StringResourceIds.no_back_up_found_error),
        mainImage = DrawableIds.ic_warning_red_small,

        //Control actions
        dismissRequest = dismiss,

        //Actions
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_go_back),
            style = ButtonStyle.FILLED,
            onClick = dismiss
        )
    )

    /**
     * Declared to return the general DialogConfiguration type, so callers must cast to reach
     * ConfirmationDialog fields. It uses the yellow warning icon and a simple primary action
     * style. Continue runs confirm, while cancel and dismissal run dismiss.
     */
    fun restoreBackupDialog(
        confirm: () -> Unit,
        dismiss: () -> Unit,
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResourceIds.restore_backup),
        description = stringResource.get(StringResourceIds.do_you_want_to_backup_selected),
        mainImage = DrawableRes.ic_warning_yellow,

        //Control actions
        dismissRequest = dismiss,
        actionOrientation = Orientation.VERTICAL,
        primaryActionType = DialogStyle.SIMPLE,

        //Actions
        primaryAction = Action(
            text = stringResource.get(StringResourceIds.lb_continue),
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
