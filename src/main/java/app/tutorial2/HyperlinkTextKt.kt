/*
 * Renders text in which Markdown-style [label](url) pairs become coloured, tappable links. The
 * text is split into plain runs and link labels, and each label is tagged with a URL annotation. A
 * tap looks up the annotation at the tapped character and opens it with an ACTION_VIEW intent.
 */
package app.tutorial2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import app.font.interRegular
import app.ui.theme2.AppColors

@Composable
fun DynamicHyperlinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color(AppColors.color03),
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Normal,
    fontFamily: FontFamily = interRegular,
    textAlign: TextAlign = TextAlign.Start,
    linkColor: Color = Color.Blue
) {
    val context = LocalContext.current

    val style = TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
    )

    val annotatedString = buildAnnotatedString {
        // Markdown-style links: [label](url)
        val regex = Regex("\\[(.*?)\\]\\((.*?)\\)")
        // Index in the source text just past the previous match; everything between it and the
        // next match is copied as plain text.
        var lastIndex = 0

        regex.findAll(text).forEach { matchResult ->
            append(text.substring(lastIndex, matchResult.range.first))

            val linkText = matchResult.groupValues[1]
            val url = matchResult.groupValues[2]

            pushStringAnnotation(tag = "URL", annotation = url)
            withStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontSize = fontSize
                )
            ) {
                append(linkText)
            }
            // Closes the URL annotation so only the label carries it, and the plain text after it
            // stays untagged.
            pop()

            lastIndex = matchResult.range.last + 1
        }

        // Appends the tail after the last match, or the whole text when nothing matched.
        append(text.substring(lastIndex))
    }

    fun openLinkAt(offset: Int) {
        // Taps outside any label find no annotation and do nothing.
        annotatedString
            .getStringAnnotations(tag = "URL", start = offset, end = offset)
            .firstOrNull()?.let { annotation ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(annotation.item))
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; ignore the tap.
                }
            }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset -> openLinkAt(offset) }
    )
}
