package components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A line of text in the given colour, in the theme's body style. */
@Composable
fun PlainText(text: String, color: Color) {
    Text(text = text, color = color)
}
