/*
 * Immutable description of a text input field's content and look.
 */
package ui.field

import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.ui.components3.Border

/**
 * State of a text input field.
 */
data class InputState(
    val text: TextModel,
    val placeholder: TextModel? = null,
    val label: TextColorSpec? = null,
    val border: Border? = Border(),
    val readOnly: Boolean = false,
    val isError: Boolean = false,
    val enabled: Boolean = true,
) {
    /**
     * The text is labelled Input rather than with the class name and lists every property.
     */
    override fun toString(): String =
        "Input(text=$text, placeholder=$placeholder, label=$label, border=$border, readOnly=$readOnly, isError=$isError, enabled=$enabled)"
}
