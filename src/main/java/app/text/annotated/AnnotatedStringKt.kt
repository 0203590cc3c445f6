package app.text.annotated

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import entry.TextEntry

/**
 * Key marking annotations written by toSpannable. toAnnotatedString reads back only annotations
 * with this exact key, so both sides must use the same value.
 */
private const val SPAN_STYLE_KEY = "androidx.compose.text.SpanStyle"

/**
 * Transforms into a [CharSequence] potentially styled and attributed.
 * If the text has [SpanStyle]s, they are stored as [Annotation] spans on the returned text.
 */
fun AnnotatedString.toSpannable(): CharSequence {
    // Unstyled text comes back unchanged, so callers may receive a plain String rather than a
    // Spanned.
    if (spanStyles.isEmpty()) return text

    val spannedText = SpannableString(text)

    val serializer = SpanStyleSerializer()

    spanStyles.forEach { spanStyleRange ->
        val textStyle: SpanStyle = spanStyleRange.item
        val start = spanStyleRange.start
        val end = spanStyleRange.end

        // One serializer is reused for every range; reset drops the previous style so each
        // annotation encodes only its own.
        serializer.reset()
        serializer.append(textStyle)

        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from taking on the style.
        spannedText.setSpan(Annotation(SPAN_STYLE_KEY, serializer.toValue()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannedText
}

/**
 * Creates an [AnnotatedString] from the given [this]. If [this] is a [Spanned], then it will iterate over its
 * annotations and add these as [SpanStyle]
 */
fun CharSequence?.toAnnotatedString(): AnnotatedString? = when (this) {
    // Null input yields null, not an empty AnnotatedString.
    null -> {
        null
    }
    !is Spanned -> {
        AnnotatedString(this.toString())
    }
    else -> {
        // we have to iterate over Annotation and filter the ones have a key = SPAN_STYLE,
        // we use the value to create a deserializer and to decode the value into a SpanStyle
        val annotations = this.getSpans(0, this.length, Annotation::class.java)
        val spanStyles = mutableListOf<AnnotatedString.Range<SpanStyle>>()
        annotations.forEach { annotation ->
            if (annotation.key != SPAN_STYLE_KEY) return@forEach

            val startOffset = getSpanStart(annotation)
            val endOffset = getSpanEnd(annotation)
            val textStyle = SpanStyleDeserializer(annotation.value).toTextStyle()

            spanStyles.add(AnnotatedString.Range(item = textStyle, start = startOffset, end = endOffset))
        }
        AnnotatedString(this.toString(), spanStyles = spanStyles)
    }
}

/**
 * Checks this entry through [AnnotatedStringAdapter].
 */
fun TextEntry.hasAnnotatedString(): Boolean = AnnotatedStringAdapter.hasAnnotatedString(this)

/**
 * Reads this entry as an [AnnotatedString].
 */
fun TextEntry.toAnnotatedString(): AnnotatedString = AnnotatedStringAdapter.toAnnotatedString(this)

/**
 * Creates a [TextEntry] from the given [AnnotatedString].
 */
fun AnnotatedString.toTextEntry(): TextEntry = AnnotatedStringAdapter.toTextEntry(this)
