/*
 * Builds the two dialogs of the feedback flow, an error one and a success one. Every text comes
 * from the injected StringResource by id, and each dialog has a single filled primary button that
 * runs the caller's onClick.
 */
package app.feedback3

import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.ErrorDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.SimpleDialog
import app.dialog3.ButtonStyle
import resources.StringResource
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class FeedbackDialogs2(private val stringResource: StringResource) : FeedbackDialogs  {
    /**
     * The title, description and button label are looked up on each call. The onClick passed in is
     * the only behaviour attached, so closing the dialog or clearing it from state is up to the
     * caller.
     */
    override fun createErrorDialog(onClick: () -> Unit): ErrorDialog =
        ErrorDialog(
            title = stringResource.getString(
                StringResourceIds
                    .error_exclamation
            ),
            description = stringResource.getString(
                StringResourceIds
                    .network_error_description
            ),
            mainImage = DrawableIds
                .ic_warning_red,
            primaryAction = Action(
                text = stringResource.getString(
                    StringResourceIds
                        .close,
                ),
                style = ButtonStyle.FILLED,
                onClick = onClick
            )
        )

    /**
     * Builds the confirmation dialog: a check-in-circle image, the feedback title, the
     * sent_successfully description and an ok button wired to the caller's onClick.
     */
    override fun createRatingDialog(onClick: () -> Unit): SimpleDialog =
        SimpleDialog(
            title = stringResource.getString(
                StringResourceIds
                    .feedback,
            ),
            mainImage = DrawableIds
                .ic_check_with_circle,
            description = stringResource.getString(
                StringResourceIds
                    .sent_successfully,
            ),
            primaryAction = Action(
                text = stringResource.getString(
                    StringResourceIds
                        .ok,
                ),
                style = ButtonStyle.FILLED,
                onClick = onClick
            ),
        )

}
