package forms

import androidx.annotation.StringRes
import app.compose.text.TextModel
import app.ui.components3.Border
import ui.field.InputState

/** A text field showing this text, with [placeholder] while empty, drawn as an error when [isError], inside [border]. */
fun String.toTextFieldModel(@StringRes placeholder: Int, isError: Boolean, border: Border) =
    InputState(text = TextModel(this), placeholder = TextModel(placeholder), border = border, isError = isError)
