/*
 * Builds the configuration for the scanner's delete confirmation dialog, reading every visible
 * label through the injected StringResource.
 */
package app.scanner.components

import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

import app.dialog3.Orientation
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.res.StringResource

class DeleteDialogFactory(
    private val stringResource: StringResource
) {
    // 创建确认删除对话框
    fun createDeleteConfiguration(
        onConfirm: () -> Unit, onDismiss: () -> Unit
    ): DialogConfiguration {
        // A confirmation dialog with a warning image and its two buttons laid out horizontally.
        // Delete is the filled primary action, styled as sensitive, and calls onConfirm. Cancel is
        // transparent and calls onDismiss. The same onDismiss is also the dismiss request, so
        // closing the dialog any other way behaves like Cancel.
        return DialogConfiguration.ConfirmationDialog(title = stringResource.getString(
            StringResourceIds.confirm_deletion
        ),
            description = stringResource.getString(
                StringResourceIds.scanner_deletion_description
            ),
            mainImage = DrawableIds.ic_warning_red_small,
            dismissRequest = onDismiss,
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SENSITIVE,
            primaryAction = Action(
                text = stringResource.getString(
                    StringResourceIds.common_btn_delete
                ),
                onClick = onConfirm,
                style = ButtonStyle.FILLED
            ),
            secondaryAction = Action(
                text = stringResource.getString(
                    StringResourceIds.cancel
                ),
                onClick = onDismiss,
                style = ButtonStyle.TRANSPARENT
            )
        )
    }
}
