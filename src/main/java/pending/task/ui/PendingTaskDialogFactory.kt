/*
 * Builds the confirmation dialog whose description is the discard_pending_actions string. Every
 * label is looked up through the injected StringResource each time the method runs, and each call
 * returns a new ConfirmationDialog with two buttons laid out horizontally.
 */
package pending.task.ui

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import resources.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class PendingTaskDialogFactory(
    private val stringResource: StringResource
) :
    DialogFactory {

    override fun createConfirmationDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration.ConfirmationDialog {

        // onDismiss serves both as dismissRequest and as the transparent close button, so
        // dismissing either way runs the same callback; only the filled primary button calls
        // onConfirm.
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.clone),
            description = stringResource.getString(StringResourceIds.discard_pending_actions),
            mainImage = DrawableIds.ic_warning_yellow_small,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SIMPLE,
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.yes),
                style = ButtonStyle.FILLED,
                onClick = onConfirm
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.lb_close),
                style = ButtonStyle.TRANSPARENT,
                onClick = onDismiss
            )
        )
    }
}
