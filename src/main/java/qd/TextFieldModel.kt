package qd

import androidx.annotation.StringRes
import app.compose.text.TextModel
import app.ui.components3.Border
import ui.field.InputState

/** An outlined text field's content: the text typed, its placeholder and its border. */
fun textFieldModel(text: String, @StringRes placeholder: Int, border: Border): InputState =
    InputState(text = TextModel(text), placeholder = TextModel(placeholder), border = border)
