package app.model

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.components3.Border
import app.resources3.ColorValueResources
import ui.field.InputState

/**
 * The receiver string is the field's text. The text and the placeholder both use BODY_1 medium and
 * are capped at one line. The border has 16dp rounded corners.
 */
fun String.rowStroke(textColor: Int) = InputState(
    text = TextModel(
        text = this,
        typeface = TextStyle.BODY_1,
        style = FontWeightType.MEDIUM,
        maxLines = 1
    ),
    border = Border(
        color = ColorValueResources.color_gray_opaque_85,
        shape = RoundedCornerShape(
            16.dp
        )
    ),
    placeholder = TextModel(
        text = TextColorSpec.ColorValue(textColor),
        typeface = TextStyle.BODY_1,
        style = FontWeightType.MEDIUM,
        color = ColorValueResources.storm_grey,
        maxLines = 1
    ),
)
