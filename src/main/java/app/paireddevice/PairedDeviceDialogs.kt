/*
 * Builds the dialog configurations for the paired-device screen, reading every text through the
 * injected StringResource when a method is called. All four dialogs set autoDismiss and send their
 * dismiss request to the caller's onDismiss. The methods keep no state, so each call returns a new
 * configuration that the caller holds and shows.
 */
package app.paireddevice

import app.resources3.DrawableIds
import app.res.StringResources
import app.strings.StringResource
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Dialog configurations for the PairedDevice screen.
 */
class PairedDeviceDialogs(private val stringResource: StringResource) {

    /**
     * Unlike the two error dialogs, this uses SimpleDialog with a blue cross icon, and its
     * description says the device is already unpaired. Both the Close button and a dismissal call
     * onDismiss.
     */
    fun deviceNotFoundDialog(onDismiss: () -> Unit) =
        DialogConfiguration.SimpleDialog(
            title = stringResource.get(StringResources.device_not_found),
            description = stringResource.get(StringResources.device_already_unpaired_description),
            autoDismiss = true,
            dismissRequest = onDismiss,
            mainImage = DrawableIds.ic_cross_circle_blue,
            primaryAction = Action(
                text = stringResource.get(StringResources.close),
                onClick = onDismiss,
                style = ButtonStyle.FILLED
            )
        )

    /**
     * The error variant for an offline device. It has the same title, red warning icon and single
     * filled Close action as connectionFailedDialog and differs only in its description string.
     */
    fun deviceOfflineDialog(onDismiss: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = stringResource.get(StringResources.error),
            description = stringResource.get(StringResources.device_is_offline),
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(
                text = stringResource.get(StringResources.close),
                onClick = onDismiss,
                style = ButtonStyle.FILLED
            ),
            autoDismiss = true,
            dismissRequest = onDismiss,
        )

    /**
     * Close and an outside dismissal both end in onDismiss, so the caller needs only one path to
     * clear this error.
     */
    fun connectionFailedDialog(onDismiss: () -> Unit) =
        DialogConfiguration.ErrorDialog(
            title = stringResource.get(StringResources.error),
            description = stringResource.get(StringResources.connection_failed),
            mainImage = DrawableIds.ic_warning_red,
            primaryAction = Action(
                text = stringResource.get(StringResources.close),
                onClick = onDismiss,
                style = ButtonStyle.FILLED
            ),
            autoDismiss = true,
            dismissRequest = onDismiss
        )

    /**
     * Shows two buttons side by side. Only the filled Unpair button, in the SENSITIVE style, calls
     * onConfirm. The transparent Cancel button and a dismiss request both call onDismiss.
     */
    fun unpairConfirmationDialog(
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) = DialogConfiguration.ConfirmationDialog(
        title = stringResource.get(StringResources.unpair_device),
        description = stringResource.get(StringResources.unpair_device_description),
        mainImage = DrawableIds.ic_error_with_circle,
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SENSITIVE,
        secondaryActionType = SecondaryActionType.DEFAULT,
        autoDismiss = true,
        dismissRequest = onDismiss,
        primaryAction = Action(
            text = stringResource.get(StringResources.unpair),
            onClick = onConfirm,
            style = ButtonStyle.FILLED
        ),
        secondaryAction = Action(
            text = stringResource.get(StringResources.cancel),
            onClick = onDismiss,
            style = ButtonStyle.TRANSPARENT
        ),
    )
}
