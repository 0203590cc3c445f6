package devicedetected

import app.dialog3.ButtonStyle
import app.devicedetected.R
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource

/** The dialogs of a desktop pairing request: while it runs, when the desktop is paired, when it failed. */
enum class DeviceDialog { REQUEST_IN_PROGRESS, REQUEST_SUCCESSFUL, REQUEST_FAILED }

class DeviceDialogHelper(private val stringResource: StringResource) {

    /** Waiting for the desktop; its button cancels the request. */
    fun createInProgressDialog(onConfirmation: () -> Unit): DialogConfiguration = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.connecting),
        mainImage = R.drawable.ic_laptop,
        autoDismiss = false,
        primaryAction = Action(text = stringResource.get(StringResourceIds.cancel), style = ButtonStyle.OUTLINED, onClick = onConfirmation)
    )

    fun createNetworkSuccessDialog(positive: () -> Unit): DialogConfiguration = DialogConfiguration.SimpleDialog(
        title = stringResource.get(StringResourceIds.connection_successful),
        mainImage = DrawableIds.ic_success,
        dismissRequest = positive,
        primaryAction = Action(text = stringResource.get(StringResourceIds.common_continue), style = ButtonStyle.FILLED, onClick = positive)
    )

    fun createNetworkErrorDialog(confirmed: () -> Unit): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.connection_failed),
        mainImage = DrawableIds.ic_warning_red,
        dismissRequest = confirmed,
        primaryAction = Action(text = stringResource.get(StringResourceIds.close), style = ButtonStyle.FILLED, onClick = confirmed)
    )
}
