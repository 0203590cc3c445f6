package app.paireddevice

import app.resources3.DrawableIds
import app.resources3.StringResourceIds as StringResources
import strings.StringResource
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Dialog configurations for the PairedDevice screen.
 */
internal class PairedDeviceDialogs(private val stringResource: StringResource) {

    /**
     * A SimpleDialog, not an ErrorDialog, and its text treats the device as already unpaired. Both
     * the close button and the dismiss request call onDismiss.
     */
    fun deviceNotFoundDialog(onDismiss: () -> Unit) =
        DialogConfiguration.SimpleDialog(
            title = stringResource(StringResources.device_not_found),
            description = stringResource(StringResources.device_already_unpaired_description),
            autoDismiss = true,
            dismissRequest = onDismiss,
            mainImage = DrawableIds.ic_cross_circle_blue,
            primaryAction = Action(
                label = stringResource(StringResources.close),
                onClick = onDismiss,
                buttonStyle = ButtonStyle.FILLED
            )
        )

    /**
     * Same layout as connectionFailedDialog; only the description differs. Close and dismiss both
     * call onDismiss.
     */
    fun deviceOfflineDialog(onDismiss: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = stringResource(StringResources.error),
            description = stringResource(StringResources.device_is_offline),
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(
                label = stringResource(StringResources.close),
                onClick = onDismiss,
                buttonStyle = ButtonStyle.FILLED
            ),
            autoDismiss = true,
            dismissRequest = onDismiss,
        )

    fun connectionFailedDialog(onDismiss: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = stringResource(StringResources.error),
            description = stringResource(StringResources.connection_failed),
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(
                label = stringResource(StringResources.close),
                onClick = onDismiss,
                buttonStyle = ButtonStyle.FILLED
            ),
            autoDismiss = true,
            dismissRequest = onDismiss
        )

    /**
     * Only the primary unpair button calls onConfirm. Cancel and the dismiss request both call
     * onDismiss, so closing the dialog never unpairs. The horizontal layout puts the sensitive
     * filled action beside a transparent cancel.
     */
    fun unpairConfirmationDialog(
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) = DialogConfiguration.ConfirmationDialog(
        title = stringResource(StringResources.unpair_device),
        description = stringResource(StringResources.unpair_device_description),
        mainImage = DrawableIds.ic_error_with_circle,
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SENSITIVE,
        secondaryActionType = SecondaryActionType.DEFAULT,
        autoDismiss = true,
        dismissRequest = onDismiss,
        primaryAction = Action(
            label = stringResource(StringResources.unpair),
            onClick = onConfirm,
            buttonStyle = ButtonStyle.FILLED
        ),
        secondaryAction = Action(
            label = stringResource(StringResources.cancel),
            onClick = onDismiss,
            buttonStyle = ButtonStyle.TRANSPARENT
        ),
    )
}
