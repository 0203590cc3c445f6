package app.compose.text

import androidx.annotation.StringRes
import androidx.compose.ui.text.SpanStyle

/**
 * What a [TextModel] shows: a plain string, a string resource, or a string with one highlighted
 * part.
 */
sealed interface TextColorSpec {

    data class Plain(val text: String) : TextColorSpec

    /** A string resource id, looked up during composition. */
    data class ColorValue(@StringRes val value: Int) : TextColorSpec {
        val resId: Int get() = value
    }

    /**
     * A text whose first occurrence of [part] inside [full] is drawn with [spanStyle].
     */
    sealed class Match(
        val full: String,
        val part: String,
        val spanStyle: SpanStyle,
    ) : TextColorSpec

    /** [textToSpan] inside [text] is highlighted with [spanStyle]. */
    class Spanned(
        val text: String,
        spanStyle: SpanStyle,
        val textToSpan: String,
    ) : Match(text, textToSpan, spanStyle) {

        override fun equals(other: Any?): Boolean =
            other is Spanned && other.text == text && other.textToSpan == textToSpan && other.spanStyle == spanStyle

        override fun hashCode(): Int = (text.hashCode() * 31 + textToSpan.hashCode()) * 31 + spanStyle.hashCode()

        override fun toString(): String = "Spanned(text=$text, spanStyle=$spanStyle, textToSpan=$textToSpan)"
    }
}
