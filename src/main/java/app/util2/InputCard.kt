package app.util2

import androidx.annotation.StringRes
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import ui.field.InputState

/** A form field's state: its text, its label and whether it shows as wrong. */
fun inputCard(value: String, @StringRes label: Int, error: Boolean): InputState =
    InputState(text = TextModel(TextColorSpec.Plain(value)), label = TextColorSpec.ColorValue(label), isError = error)
