/*
 * Shows a success dialog inside a ModalDialog: a SimpleDialog with a check-in-circle image, the
 * given title and description, and one filled continue button. A tap on the button calls
 * onContinueClicked, while onDismiss is handed only to ModalDialog, not to the button.
 * windowCategory is passed through to the dialog for its layout.
 */
package processing2

import androidx.compose.runtime.Composable
import app.dialog.ModalDialog
import app.dialog3.ButtonStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.strings.StringResources
import app.ui.components3.WindowCategory
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog

@Composable
fun CompletedScreen(
    windowCategory: WindowCategory,
    title: String,
    description: String,
    onContinueClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    ModalDialog(onDismiss = onDismiss) {
        customDialog(
            dialogConfiguration = DialogConfiguration.SimpleDialog(
                title = title,
                mainImage = DrawableIds.ic_check_with_circle,
                description = description,
                primaryAction = Action(
                    text = StringResources.getString(StringResourceIds.lb_continue),
                    style = ButtonStyle.FILLED,
                    onClick = onContinueClicked
                ),
            ), windowCategory = windowCategory
        )
    }
}
