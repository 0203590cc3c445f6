package app.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * Draws a [TextModel]; the same as [ComposeText] with the model passed as [text].
 */
@Composable
fun Text(
    text: TextModel,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) {
    ComposeText(textModel = text, modifier = modifier, textAlign = textAlign)
}
