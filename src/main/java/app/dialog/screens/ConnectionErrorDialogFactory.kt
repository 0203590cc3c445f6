/*
 * Builds the error dialog for a connection failure, with a warning image, an error title, a
 * connection error description and one outlined button for going back.
 */
package app.dialog.screens

import app.dialog3.ButtonStyle
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.resources4.DrawableRes
import localization.StringResource
import app.resources3.StringResourceIds

class ConnectionErrorDialogFactory(private val stringResource: StringResource) :
    ErrorDialogProvider {

    /**
     * Each call reads the strings again from stringResource and builds a new configuration. The
     * button's click lambda captures onDismiss, which runs only when the button is pressed.
     */
    override fun errorDialog(onDismiss: () -> Unit): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = stringResource.getString(StringResourceIds.error),
            description = stringResource.getString(StringResourceIds.connection_error_sender),
            mainImage = DrawableRes.ic_warning_yellow,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.lb_go_back),
                style = ButtonStyle.OUTLINED,
                // The action dismisses the dialog through onDismiss
                onClick = { onDismiss() }
            )
        )
    }
}
