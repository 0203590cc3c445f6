/*
 * Builds a single-line text field state from a string. The string is paired with a resource
 * placeholder that shares its typeface, weight and overflow setting.
 */
package app.install3

import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextSource
import app.compose.text.TextTypeface as TextStyleType
import app.resources3.ColorValueResources
import app.ui.components3.Border
import ui.field.InputState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * The placeholder always uses color_gray_light and ignores textColor. Both texts are fixed to one
 * line. enabled is forwarded to isError, so the default false gives a field that is not in an
 * error state.
 */
fun String.toDefaultInput(
  placeholderRes: Int,
  enabled: Boolean = false,
  border: Border = Border(
    borderColor = ColorValueResources.color_gray_light,
    borderCorner = RoundedCornerShape(10.dp),
  ),
  textColor: Int = ColorValueResources.color_gray_light,
  typeface: TextStyleType = TextStyleType.BODY_1,
  style: FontWeightType = FontWeightType.MEDIUM,
  textOverflow: Int = s4.t_2.a.a(),
): InputState = InputState(
  text = TextModel(
    text = this,
    typeface = typeface,
    style = style,
    color = textColor,
    maxLine = 1,
    textOverflow = textOverflow,
  ),
  placeholderText = TextModel(
    text = TextSource.Resource(placeholderRes),
    typeface = typeface,
    style = style,
    color = ColorValueResources.color_gray_light,
    maxLine = 1,
    textOverflow = textOverflow,
  ),
  border = border,
  isError = enabled,
)
