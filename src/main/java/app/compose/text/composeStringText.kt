package app.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** Draws [text] in [style]; [fontWeight], [fontSize] and [color], where given, take the place of the style's. */
@Composable
fun composeStringText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = Color.Unspecified,
) = composeStringText(AnnotatedString(text), style, modifier, fontWeight, fontSize, color)

@Composable
fun composeStringText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = Color.Unspecified,
) = composeAnnotatedText(text, style.merge(TextStyle(fontSize = fontSize)), modifier, fontWeight, color)
