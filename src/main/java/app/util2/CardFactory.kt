/*
 * Extension functions that wrap a string in an InputState. The text and placeholder models are
 * fixed to BODY_1, medium weight and a single line, and there is a default light-gray border with
 * 10dp rounded corners. createCardWithFlag builds the same models and passes isError through,
 * while createCard leaves isError to InputState's own default.
 */
package app.util2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.components3.Border
import app.resources3.ColorValueResources
import ui.field.InputState

/**
 * The receiver becomes the main text, coloured with backgroundColor. textColor is not used as a
 * text colour here; it is wrapped in TextColorSpec.ColorValue and becomes the placeholder's text.
 */
fun String.createCard(
    textColor: Int,
    border: Border = Border(
        color = ColorValueResources.color_gray_light,
        shape = RoundedCornerShape(10.dp),
    ),
    backgroundColor: Int = ColorValueResources.color_gray_light,
): InputState =
    InputState(
        text = TextModel(
            text = this,
            textStyleType = TextStyleType.BODY_1,
            fontWeightType = FontWeightType.MEDIUM,
            textColor = backgroundColor,
            maxLines = 1,
        ),
        placeholder = TextModel(
            text = TextColorSpec.ColorValue(value = textColor),
            textStyleType = TextStyleType.BODY_1,
            fontWeightType = FontWeightType.MEDIUM,
            textColor = ColorValueResources.color_gray_light,
            maxLines = 1,
        ),
        border = border,
    )

/**
 * Each call builds a new default Border. Any change to the models in one function must be copied
 * into the other to keep the two cards alike.
 */
fun String.createCardWithFlag(
    textColor: Int,
    isError: Boolean = false,
    border: Border = Border(
        color = ColorValueResources.color_gray_light,
        shape = RoundedCornerShape(10.dp),
    ),
    backgroundColor: Int = ColorValueResources.color_gray_light,
): InputState =
    InputState(
        text = TextModel(
            text = this,
            textStyleType = TextStyleType.BODY_1,
            fontWeightType = FontWeightType.MEDIUM,
            textColor = backgroundColor,
            maxLines = 1,
        ),
        placeholder = TextModel(
            text = TextColorSpec.ColorValue(value = textColor),
            textStyleType = TextStyleType.BODY_1,
            fontWeightType = FontWeightType.MEDIUM,
            textColor = ColorValueResources.color_gray_light,
            maxLines = 1,
        ),
        border = border,
        isError = isError,
    )
