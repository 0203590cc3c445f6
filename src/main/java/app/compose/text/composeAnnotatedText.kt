package app.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Draws [text] in [style]; [fontWeight] and [color], where given, take the place of the style's.
 */
@Composable
fun composeAnnotatedText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
) {
    ComposeText(text = text, style = style.merge(TextStyle(color = color, fontWeight = fontWeight)), modifier = modifier)
}
