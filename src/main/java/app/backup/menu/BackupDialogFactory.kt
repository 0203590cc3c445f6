/*
 * Builds the two one-button dialog configurations used by the backup menu: a success notice and a
 * no-contacts warning. Each looks up its texts through the injected StringResource when called.
 * Each passes the caller's onDismiss as both the dismiss request and the primary button's action,
 * so either way of closing runs the same callback.
 */
package app.backup.menu

import app.dialog3.ButtonStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import strings.StringResource

class BackupDialogFactory(private val stringResource: StringResource) {

    /**
     * The strings are fetched on every call rather than cached.
     */
    fun createSuccessDialog(onDismiss: () -> Unit): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.lb_success),
            mainImage = DrawableIds.ic_check_with_circle,
            description = stringResource.getString(StringResourceIds.backup_completed),
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.common_continue),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            )
        )
    }

    /**
     * Differs from the success dialog only in its texts, its warning image and its go-back button
     * label.
     */
    fun createNoContactFoundDialog(onDismiss: () -> Unit): DialogConfiguration.SimpleDialog {
        return DialogConfiguration.SimpleDialog(
            title = stringResource.getString(StringResourceIds.lb_no_contact_found),
            mainImage = DrawableIds.ic_warning_red,
            description = stringResource.getString(StringResourceIds.not_contacts_found_description),
            dismissRequest = onDismiss,
            primaryAction = Action(
                text = stringResource.getString(StringResourceIds.lb_go_back),
                style = ButtonStyle.FILLED,
                onClick = onDismiss
            )
        )
    }
}
