package app.connection.ui

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.resources4.DrawableRes
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.MainImageSize
import strings.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

/**
 * Each call builds a new configuration. Its strings are resolved through stringResource at that
 * moment.
 */
class ConnectionDialogs(
    private val stringResource: StringResource
) {
    fun createConnectionRequestDialog(
        deviceName: String,
        onAccept: () -> Unit,
        onReject: () -> Unit
    ): DialogConfiguration {
        // The device name goes on its own line after the prompt, and the question mark follows the
        // name.
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource(StringResourceIds.connection_request),
            description = "${stringResource(StringResourceIds.accept_connection_from)}\n$deviceName?",
            mainImage = DrawableIds.ic_pairing_request,
            mainImageSize = MainImageSize(170, 72),
            primaryActionType = DialogStyle.CONNECTION,
            secondaryActionType = SecondaryActionType.DEFAULT,
            actionOrientation = Orientation.HORIZONTAL,
            primaryAction = Action(
                text = stringResource(StringResourceIds.accept),
                style = ButtonStyle.FILLED,
                onClick = onAccept
            ),
            secondaryAction = Action(
                text = stringResource(StringResourceIds.reject),
                style = ButtonStyle.TRANSPARENT,
                onClick = onReject
            )
        )
    }

    /**
     * Returns the concrete ErrorDialog type, unlike the generic-error builder.
     */
    fun createInternetNotAvailableDialog(onDismiss: () -> Unit): DialogConfiguration.ErrorDialog {
        // The OK button and dismissRequest share onDismiss, so tapping OK and dismissing the
        // dialog both end in the same callback.
        return DialogConfiguration.ErrorDialog(
            title = stringResource(StringResourceIds.warning),
            description = stringResource(StringResourceIds.internet_not_available),
            mainImage = DrawableRes.ic_warning_yellow,
            primaryAction = Action(
                text = stringResource(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    fun createUnableToGetIpDialog(onDismiss: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource(StringResourceIds.error),
            description = stringResource(StringResourceIds.unable_to_get_ip),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * Has the same layout as the unable-to-get-IP dialog and differs only in the description text.
     */
    fun createGenericErrorDialog(onDismiss: () -> Unit): DialogConfiguration {
        return DialogConfiguration.ErrorDialog(
            title = stringResource(StringResourceIds.error),
            description = stringResource(StringResourceIds.an_error_occurred_try_again),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * Built as a WarningDialog rather than an ErrorDialog, though it keeps the red warning icon
     * and one OK action.
     */
    fun createWifiNotConnectedDialog(onDismiss: () -> Unit): DialogConfiguration {
        return DialogConfiguration.WarningDialog(
            title = stringResource(StringResourceIds.action_required),
            description = stringResource(StringResourceIds.wifi_not_connected),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }
}
