/*
 * Builds the confirmation dialog that offers to set a lock, reading its title, description and
 * button texts through StringResource. The caller supplies both callbacks. onDismiss is wired to
 * the dialog's dismiss request and also to the transparent cancel button, while onConfirm goes
 * only to the filled primary button.
 */
package app.setuplock

import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.strings.StringResource

class SetupLockDialogProvider(
    private val stringResource: StringResource
) {

    /**
     * A new configuration is built on every call, and nothing here shows it; SetupLockViewModel
     * wraps it in ShowSetupLockConfirmation for the UI.
     */
    fun createConfirmationDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): DialogConfiguration = DialogConfiguration.ConfirmationDialog(
        dismissRequest = onDismiss,
        title = stringResource.getString(StringResourceIds.setup_lock_folder),
        description = stringResource.getString(StringResourceIds.setup_lock_folder_description),
        mainImage = DrawableIds.ic_easy_selection,
        primaryAction = Action(
            text = stringResource.getString(StringResourceIds.set_lock),
            style = ButtonStyle.FILLED,
            onClick = onConfirm
        ),
        secondaryAction = Action(
            text = stringResource.getString(StringResourceIds.cancel),
            style = ButtonStyle.TRANSPARENT,
            onClick = onDismiss
        ),
        actionOrientation = Orientation.HORIZONTAL,
        primaryActionType = DialogStyle.SIMPLE,
        secondaryActionType = SecondaryActionType.DEFAULT
    )
}
