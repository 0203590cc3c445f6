/*
 * Builds the app's confirmation, error and warning dialog configurations, resolving every label
 * through the injected StringResource. Each method takes the callbacks that the dialog's buttons
 * should invoke. In the deletion dialogs, confirm is tied only to the filled Delete button, while
 * dismiss is tied to both Cancel and the dialog's dismissRequest. Strings are looked up again on
 * every call, so each returned configuration reflects the resources at the time it was built.
 */
package app.dialogs2

import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.ConfirmationDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.SimpleDialog
import app.resources4.DrawableRes
import strings.StringResource

class StringResourceDialogFactory(
    private val stringResource: StringResource
) : DialogDataProvider {

    /**
     * Used for deleting categories. It shares its layout, red warning image and buttons with
     * deleteLinkDialog, and only the description string differs. Horizontal orientation places
     * Delete and Cancel side by side, and the SENSITIVE style marks Delete as the destructive
     * choice.
     */
    override fun confirmationDialog(confirm: () -> Unit, dismiss: () -> Unit): ConfirmationDialog {
        return ConfirmationDialog(
            title = stringResource[app.resources3.StringResourceIds.confirm_deletion],
            description = stringResource[app.resources3.StringResourceIds.delete_selected_categories_with_links],
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SENSITIVE,
            secondaryActionType = SecondaryActionType.DEFAULT,
            dismissRequest = dismiss,
            mainImage = app.resources3.DrawableIds.ic_warning_red,
            primaryAction = Action(
                text = stringResource[app.resources3.StringResourceIds.btn_delete],
                style = ButtonStyle.FILLED,
                onClick = confirm
            ),
            secondaryAction = Action(
                stringResource[app.resources3.StringResourceIds.common_cancel],
                style = ButtonStyle.TRANSPARENT,
                onClick = dismiss
            )
        )
    }

    /**
     * Used for a single link. If the button setup changes, keep it in step with
     * confirmationDialog.
     */
    override fun deleteLinkDialog(confirm: () -> Unit, dismiss: () -> Unit): ConfirmationDialog {
        return ConfirmationDialog(
            title = stringResource[app.resources3.StringResourceIds.confirm_deletion],
            description = stringResource[app.resources3.StringResourceIds.delete_selected_link],
            actionOrientation = Orientation.HORIZONTAL,
            primaryActionType = DialogStyle.SENSITIVE,
            secondaryActionType = SecondaryActionType.DEFAULT,
            dismissRequest = dismiss,
            mainImage = app.resources3.DrawableIds.ic_warning_red,
            primaryAction = Action(
                text = stringResource[app.resources3.StringResourceIds.btn_delete],
                style = ButtonStyle.FILLED,
                onClick = confirm
            ),
            secondaryAction = Action(
                stringResource[app.resources3.StringResourceIds.common_cancel],
                style = ButtonStyle.TRANSPARENT,
                onClick = dismiss
            )
        )
    }


    /**
     * This dialog sets no dismissRequest here, unlike warningDialog. The Close button's onClick is
     * its only wiring to dismiss. Its image comes from DrawableRes instead of DrawableIds.
     */
    override fun errorDialog(dismiss: () -> Unit): SimpleDialog {
        return SimpleDialog(
            title = stringResource[app.resources3.StringResourceIds.error_exclamation],
            description = stringResource[app.resources3.StringResourceIds.something_went_wrong],
            mainImage = DrawableRes.ic_warning_red,
            primaryAction = Action(
                text = stringResource[app.resources3.StringResourceIds.lb_close],
                style = ButtonStyle.FILLED,
                onClick = dismiss
            )
        )
    }

    /**
     * The description is passed in as ready text rather than a resource id. The caller supplies
     * the message, and only the title and button label are localised here. Dismissing the dialog
     * and pressing Close both call dismiss.
     */
    override fun warningDialog(description: String, dismiss: () -> Unit): SimpleDialog {
        return SimpleDialog(
            title = stringResource[app.resources3.StringResourceIds.lb_warning],
            description = description,
            mainImage = app.resources3.DrawableIds.ic_warning_yellow,
            dismissRequest = dismiss,
            primaryAction = Action(
                text = stringResource[app.resources3.StringResourceIds.lb_close],
                style = ButtonStyle.FILLED,
                onClick = dismiss
            )
        )
    }

}
