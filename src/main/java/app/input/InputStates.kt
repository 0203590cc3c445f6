package app.input

import androidx.annotation.StringRes
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.components3.Border
import ui.field.InputState

/** A text field's state showing this text, with the [placeholder] string, in [style] and [typeface], framed by [border]. */
fun String.toInputState(
    @StringRes placeholder: Int,
    isError: Boolean,
    border: Border,
    style: TextTypeface,
    typeface: FontWeightType,
): InputState = InputState(
    text = TextModel(this, style, typeface),
    placeholder = TextModel(placeholder, style, typeface),
    border = border,
    isError = isError,
)
