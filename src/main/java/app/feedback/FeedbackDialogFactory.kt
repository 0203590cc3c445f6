/*
 * Builds the two dialog configurations for a feedback submission: an error dialog about a network
 * failure and a success dialog confirming the feedback was sent. All text is looked up through the
 * injected StringResource each time a dialog is created. Both dialogs use a single filled positive
 * button that runs the caller's onClick.
 */
package app.feedback

import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.dialog3.ButtonStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import resources.StringResource

internal class FeedbackDialogFactory(private val stringResource: StringResource) : FeedbackDialogs {

    /**
     * Error variant: red warning icon, network-error description and a Close button that invokes
     * onClick.
     */
    override fun createErrorDialog(onClick: () -> Unit)= DialogConfiguration.ErrorDialog(
        title = stringResource.getString(StringResourceIds.error_exclamation),
        message = stringResource.getString(StringResourceIds.network_error_description),
        icon = DrawableIds.ic_warning_red,
        positiveAction = Action(text = stringResource.getString(StringResourceIds.close), buttonStyle = ButtonStyle.FILLED, onClick)
    )

    /**
     * Success variant is a SimpleDialog rather than an ErrorDialog, with a check-circle icon and
     * an OK button wired to the same kind of callback.
     */
    override fun createSuccessDialog(onClick: () -> Unit) = DialogConfiguration.SimpleDialog(
        title = stringResource.getString(StringResourceIds.feedback),
        message = stringResource.getString(StringResourceIds.sent_successfully),
        icon = DrawableIds.ic_check_with_circle,
        positiveAction = Action(text = stringResource.getString(StringResourceIds.ok), buttonStyle = ButtonStyle.FILLED, onClick)
    )
}
