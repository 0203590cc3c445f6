/*
 * Builds an InputState for a single-line field from a string, using the receiver text as the value
 * and a separate hint TextModel; both use body-1 style and medium weight.
 */
package app.ui

import androidx.annotation.ColorRes
import app.compose.text.FontWeightType
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.ui.components3.Border
import app.resources3.ColorValueResources
import ui.field.InputState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Defaults give an unfilled field with a light gray border, 10dp rounded corners and light gray
 * text; callers override any of these by name.
 */
fun String.createCard(@ColorRes placeholderColor : Int,
                      isFilled : Boolean = false,
                      border: Border = Border(borderColor = ColorValueResources.color_gray_light,
                          cornerRadius = RoundedCornerShape(10.dp)),
                      @ColorRes textColor : Int = ColorValueResources.color_gray_light
): InputState {
    // maxLines of 1 keeps the value to one line, and the hint below does the same.
    val inputText = TextModel(
        value = this,
        style = TextStyle.BODY_1,
        weight = FontWeightType.MEDIUM,
        textColor = textColor,
        maxLines = 1
    )
    val placeholder = TextModel(
        value = TextColorSpec.ColorValue(placeholderColor),
        style = TextStyle.BODY_1,
        weight = FontWeightType.MEDIUM,
        textColor = ColorValueResources.color_gray_light,
        maxLines = 1
    )
    return InputState(
        value = inputText,
        hint = placeholder,
        border = border,
        isFilled = isFilled
    )
}
