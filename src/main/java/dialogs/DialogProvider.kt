package dialogs

import app.dialog3.ButtonStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource

/** The dialogs of a transfer to a paired device, built for the screen's state to show. */
class DialogProvider(private val stringResource: StringResource) {

    /** The paired device stopped answering: closing the dialog and its OK both run [onDismiss]. */
    fun showDisconnectDialog(onDismiss: () -> Unit): DialogConfiguration = DialogConfiguration.ErrorDialog(
        title = stringResource.get(StringResourceIds.error),
        description = stringResource.get(StringResourceIds.disconnection_occurred),
        mainImage = DrawableIds.ic_warning_red_small,
        dismissRequest = onDismiss,
        primaryAction = Action(text = stringResource.get(StringResourceIds.ok), onClick = onDismiss, style = ButtonStyle.FILLED),
    )
}
