package app.backup.dialog

import androidx.annotation.DrawableRes
import app.dialog3.ButtonStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

// The backup dialogs name the parts of a dialog otherwise than the dialog classes do: the image
// drawableRes (errorDrawableRes), the buttons actionButton/primaryButton/secondaryButton with their
// buttonStyle, and the dismiss request action. These forms build the same dialogs from those names.

operator fun Action.Companion.invoke(text: String, buttonStyle: ButtonStyle, action: () -> Unit) = Action(text, buttonStyle, action)

operator fun DialogConfiguration.SimpleDialog.Companion.invoke(
    title: String?,
    description: String? = null,
    @DrawableRes drawableRes: Int,
    action: () -> Unit,
    actionButton: Action,
) = DialogConfiguration.SimpleDialog(title = title, mainImage = drawableRes, description = description, dismissRequest = action,
    primaryAction = actionButton)

operator fun DialogConfiguration.ErrorDialog.Companion.invoke(
    title: String,
    description: String? = null,
    @DrawableRes errorDrawableRes: Int,
    primaryButton: Action,
    action: () -> Unit,
) = DialogConfiguration.ErrorDialog(title = title, description = description, mainImage = errorDrawableRes, dismissRequest = action,
    primaryAction = primaryButton)

operator fun DialogConfiguration.ConfirmationDialog.Companion.invoke(
    title: String?,
    description: String?,
    @DrawableRes drawableRes: Int,
    secondaryButtonType: SecondaryActionType,
    orientation: Orientation,
    primaryButton: Action,
    secondaryButton: Action,
    action: () -> Unit,
) = DialogConfiguration.ConfirmationDialog(title = title, description = description, mainImage = drawableRes, dismissRequest = action,
    actionOrientation = orientation, secondaryActionType = secondaryButtonType, primaryAction = primaryButton, secondaryAction = secondaryButton)
