/*
 * Builds the dialog configurations for the connection flow: a two-button confirmation for an
 * incoming connection and four single-button dialogs for network and general errors. Text is
 * looked up through the injected StringResource each time a dialog is built. Callers supply the
 * callbacks, and the class holds no other state.
 */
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

class ConnectionDialogs(
    private val stringResource: StringResource
) {
    /**
     * Accept uses the filled style and reject the transparent one, laid out horizontally. No
     * dismissRequest is passed here, unlike the single-button dialogs below.
     */
    fun createConnectionRequestDialog(
        deviceName: String,
        onAccept: () -> Unit,
        onReject: () -> Unit
    ): DialogConfiguration {
        // The device name goes on its own line after the localized prompt, followed by a question
        // mark. For deviceName "Tablet", the text is the accept_connection_from string, a line
        // break, then "Tablet?".
        return DialogConfiguration.ConfirmationDialog(
            title = stringResource.getString(StringResourceIds.connection_request),
            description = "${stringResource.getString(StringResourceIds.accept_connection_from)}\n$deviceName?",
            mainImage = DrawableIds.ic_pairing_request,
            mainImageSize = MainImageSize(170, 72),
            primaryActionType = DialogStyle.CONNECTION,
            secondaryActionType = SecondaryActionType.DEFAULT,
            actionOrientation = Orientation.HORIZONTAL,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.accept),
                style = ButtonStyle.FILLED,
                onClick = onAccept
            ),
            secondaryAction = Action(
                text = stringResource.getString(StringResourceIds.reject),
                style = ButtonStyle.TRANSPARENT,
                onClick = onReject
            )
        )
    }

    /**
     * The OK button and dismissRequest both call onDismiss, so the callback runs whichever way the
     * dialog is closed. The return type is the concrete ErrorDialog rather than
     * DialogConfiguration.
     */
    fun createInternetNotAvailableDialog(onDismiss: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.warning),
            description = stringResource.getString(StringResourceIds.internet_not_available),
            mainImage = DrawableRes.ic_warning_yellow,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * This has the same shape as the internet dialog, but it is titled as an error and uses the
     * small red warning icon from DrawableIds instead of the yellow one from DrawableRes.
     */
    fun createUnableToGetIpDialog(onDismiss: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.error),
            description = stringResource.getString(StringResourceIds.unable_to_get_ip),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * This is the fallback error with a try-again message. Unlike the two dialogs above, it is
     * typed as DialogConfiguration, so callers see only the base type.
     */
    fun createGenericErrorDialog(onDismiss: () -> Unit): DialogConfiguration {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.error),
            description = stringResource.getString(StringResourceIds.an_error_occurred_try_again),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * This is built as a WarningDialog titled action required, and it uses the same small red icon
     * as the error dialogs. OK and dismissal both go to onDismiss.
     */
    fun createWifiNotConnectedDialog(onDismiss: () -> Unit): DialogConfiguration {
        return DialogConfiguration.WarningDialog(
            title = stringResource.getString(StringResourceIds.action_required),
            description = stringResource.getString(StringResourceIds.wifi_not_connected),
            mainImage = DrawableIds.ic_warning_red_small,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.ok),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            ),
            dismissRequest = onDismiss
        )
    }
}
