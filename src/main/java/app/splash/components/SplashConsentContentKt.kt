/*
 * Renders the consent part of the splash screen: centred consent text with two tappable spans,
 * followed by a Continue button. ConsentContent chooses the font size from the device type. It
 * hands HyperLinkText pairs of span text and tag. HyperLinkText styles the whole string, then
 * restyles and annotates each span. A tap looks up the annotation at the tapped offset and passes
 * its stored span text to onClick. The button runs onContinue and is usable only while enabled is
 * true.
 */
package app.splash.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import app.font.getInterMedium
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.DeviceType
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds
import app.ui.theme2.fontDimensionResource

@Composable
fun ConsentContent(windowSize: WindowSize, enabled: Boolean, onClick: (String) -> Unit, onContinue: () -> Unit) {
    val text = stringResource(StringResourceIds.privacy_policy_consent)
    // Each pair is (substring of the consent text, annotation tag), so the span strings must occur
    // verbatim in the consent text to be found.
    val linkSpanList: List<Pair<String, String>> = listOf(
        stringResource(StringResourceIds.span_terms_and_conditions) to "term_and_condition_label_tag",
        stringResource(StringResourceIds.span_privacy_policy) to "privacy_policy_label_tag"
    )

    HyperLinkText(
        text = text,
        links = linkSpanList,
        linkColor = colorResource(ColorValueResources.blue),
        textColor = colorResource(ColorValueResources.custom_grey),
        fontSize = if (windowSize.deviceType == DeviceType.SMALL || windowSize.deviceType == DeviceType.EXTRA_SMALL
        ) fontDimensionResource(DimenIds.sp_12) else fontDimensionResource(DimenIds.sp_14),
        linkFontSize = if (windowSize.deviceType == DeviceType.SMALL || windowSize.deviceType == DeviceType.EXTRA_SMALL
        ) fontDimensionResource(DimenIds.sp_12) else fontDimensionResource(DimenIds.sp_14),
        onClick = onClick
    )
    // Used as top padding; start and end use the same dp_16 dimension.
    val d = dimensionResource(DimenIds.dp_16)
    // The shared PrimaryButton (app.dialog.screens) waits on the UI kit's ThemeDimens; the Material button stands in.
    Button(
        modifier = Modifier
            .padding(start = dimensionResource(DimenIds.dp_16), top = d, end = dimensionResource(DimenIds.dp_16))
            .widthIn(max = 300.dp)
            .fillMaxWidth(),
        enabled = enabled,
        onClick = onContinue
    ) { Text(stringResource(StringResourceIds.lb_continue)) }
}

/**
 * Draws text in which the given substrings are coloured and tappable, reporting the tapped
 * substring rather than its tag.
 */
@Composable
fun HyperLinkText(
    text: String,
    links: List<Pair<String, String>>, // Parts of the text shown as links: [Pair(part of the text to be annotated, tag of that part)]
    linkColor: Color,
    textColor: Color,
    linkFontSize: TextUnit = 16.sp,
    fontSize: TextUnit = 16.sp,
    fontFamily: FontFamily = getInterMedium(),
    onClick: (String) -> Unit,
) {
    val annotatedString = buildAnnotatedString {
        append(text)
        // The base style covers the whole range 0 to text.length; link styles added later override
        // it on their own ranges.
        addStyle(
            style = SpanStyle(
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight(500),
                fontFamily = fontFamily
            ), 0, text.length
        )
        for (linkPart in links) {
            // Only the first occurrence is styled. For example, in "Read our Terms" with link
            // "Terms", startIndex is 9 and endIndex is 14.
            val startIndex = text.indexOf(linkPart.first)
            val endIndex = startIndex + linkPart.first.length
            addStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontSize = linkFontSize,
                    fontWeight = FontWeight(500),
                    fontFamily = fontFamily
                ), startIndex, endIndex
            )
            // The tag names the link, and the annotation item is the link text itself, which is
            // what onClick later receives.
            addStringAnnotation(
                tag = linkPart.second,
                annotation = linkPart.first,
                start = startIndex,
                end = endIndex
            )
        }
    }

    // A tap on plain text finds no annotation, so onClick is not called. If spans overlapped, only
    // the first annotation returned would be used.
    ClickableText(
        text = annotatedString,
        style = TextStyle(textAlign = TextAlign.Center),
        onClick = { offset ->
            // The annotation item is the clicked link part of the text
            annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let { span ->
                onClick(span.item)
            }
        }
    )
}
