/*
 * Builds the configuration for a media deletion confirmation dialog. Each string resource id is
 * turned into text through the injected StringResource when the dialog is built. The three text
 * ids default to generic deletion wording, so callers override only what differs. The warning
 * image, button styles and horizontal layout are fixed.
 */
package app.dialog.screens

import androidx.annotation.StringRes
import app.dialog3.ButtonStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class DeleteDialogFactory(private val stringResource: StringResource) {

    fun buildDeleteDialog(
        @StringRes title: Int = StringResourceIds.confirm_deletion,
        @StringRes message: Int = StringResourceIds.do_you_want_to_delete_selected_media,
        @StringRes confirmLabel: Int = StringResourceIds.btn_delete,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ): DialogConfiguration {
        // Dismissal and the cancel button both call onDismiss, so every way of backing out takes
        // one path. Only the delete button calls onConfirm.
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(title),
            description = stringResource.getString(message),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource.getString(confirmLabel),
                style = ButtonStyle.FILLED,
                onClick = onConfirm,
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.cancel),
                style = ButtonStyle.TRANSPARENT,
                onClick = onDismiss,
            ),
            actionOrientation = Orientation.HORIZONTAL,
            secondaryActionType = SecondaryActionType.DEFAULT,
            dismissRequest = onDismiss,
            autoDismiss = true,
        )
    }
}
