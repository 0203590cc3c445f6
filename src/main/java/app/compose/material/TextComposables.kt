package app.compose.material

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Material's Text for the Java composables, in the shape of its compiled call: the colour as its
 * packed value. The sizes, alignment and overflow slots keep the call's shape; Text's own defaults apply.
 */
object TextComposables {
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: String,
        modifier: Modifier? = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long = 0L,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: Int? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = null,
    ) {
        Text(
            text, modifier ?: Modifier, Color(color.toULong()), fontStyle = fontStyle, fontWeight = fontWeight,
            fontFamily = fontFamily, textDecoration = textDecoration, softWrap = softWrap, maxLines = maxLines,
            minLines = minLines, onTextLayout = onTextLayout ?: {}, style = style ?: LocalTextStyle.current,
        )
    }
}
