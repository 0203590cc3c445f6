/*
 * Builds two error dialog configurations, update required and network error, resolving all their
 * text through the held Context so it follows the current locale. Showing the dialogs and acting
 * on the callbacks is left to the caller.
 */
package app.dashboard.launch

import android.content.Context
import app.dialog3.ButtonStyle
import app.resources4.DrawableRes
import app.resources4.StringRes
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.resources3.StringResourceIds

class ErrorDialogs(private val context: Context) {

    /**
     * The description takes the app name as a format argument. The continue button and the dismiss
     * request get separate callbacks, so the caller can react to each differently.
     */
    fun createUpdateRequiredDialog(
        onContinue: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = context.getString(StringResourceIds.update_required),
            description = context.getString(
                StringResourceIds.update_app_message,
                context.getString(StringRes.app_name)
            ),
            mainImage = DrawableRes.ic_warning_red,
            primaryAction = Action(
                text = context.getString(StringResourceIds.common_continue),
                style = ButtonStyle.OUTLINED,
                onClick = { onContinue() }
            ),
            dismissRequest = onDismiss
        )
    }

    /**
     * No dismissRequest is passed here; onDismiss is wired only to the Close button.
     */
    fun createNetworkErrorDialog(
        onDismiss: () -> Unit
    ): DialogConfiguration.ErrorDialog {
        return DialogConfiguration.ErrorDialog(
            title = context.getString(StringResourceIds.error_exclamation),
            description = context.getString(StringResourceIds.network_error_description),
            mainImage = DrawableRes.ic_warning_red,
            primaryAction = Action(
                text = context.getString(StringResourceIds.close),
                style = ButtonStyle.OUTLINED,
                onClick = { onDismiss() }
            )
        )
    }

    companion object
}
