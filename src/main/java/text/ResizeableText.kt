package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** One line of text that shrinks its font until it fits the width it is given. */
@Composable
fun ResizeableText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    var fitted by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        style = fitted,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { layout ->
            if (layout.didOverflowWidth && fitted.fontSize.isSp && fitted.fontSize.value > 6f) {
                fitted = fitted.copy(fontSize = fitted.fontSize * 0.9f)
            }
        },
    )
}
