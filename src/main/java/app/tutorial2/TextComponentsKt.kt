/*
 * Defines composable text wrappers and one labelled checkbox row. Five of them forward directly to
 * Material 3 Text, preset the font family, size and color from app resources, and let callers
 * override any default. They hold no state and differ only in their defaults and in which Text
 * parameters they expose. RoundBorderTextView places a label and a custom checkbox at opposite
 * ends of a bordered, rounded row, and it passes each toggle back to its caller.
 */
package app.tutorial2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.ui.theme2.fontDimensionResource
import app.ui.components3.mediumSpacer
import app.font.interBold
import app.font.interMedium
import app.font.interRegular

/**
 * Takes an AnnotatedString, so span styles inside the text override the base fontSize, fontFamily
 * and color given here. By default maxLines is unbounded, so Clip only takes effect once a caller
 * sets a line limit.
 */
@Composable
fun AnnotatedText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    fontSize: TextUnit = 16.sp,
    fontFamily: FontFamily = interRegular,
    color: Color = colorResource(ColorValueResources.grey),
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines
    )
}

/**
 * This is the only wrapper that exposes fontWeight and minLines. A null fontWeight leaves the
 * weight to the font family and theme style. For example, minLines = 3 reserves three lines of
 * height even for a one-word text. Compose requires minLines of at least 1 and no greater than
 * maxLines, or it throws.
 */
@Composable
fun DescriptionText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 16.sp,
    fontFamily: FontFamily = interRegular,
    color: Color = colorResource(ColorValueResources.custom_grey),
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    fontWeight: FontWeight? = null,
    minLines: Int = 1
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        overflow = overflow,
        minLines = minLines,
        maxLines = maxLines
    )
}

/**
 * The default size is read through fontDimensionResource, so it follows the resource value rather
 * than a fixed sp. An Unspecified lineHeight falls back to the theme style's line height.
 */
@Composable
fun HeadingText(
    modifier: Modifier = Modifier,
    text: String,
    fontFamily: FontFamily = interBold,
    fontSize: TextUnit = fontDimensionResource(DimenIds.sp_24),
    textAlign: TextAlign = TextAlign.Start,
    color : Color = colorResource(ColorValueResources.black),
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines
    )
}
/**
 * text is the first parameter, so callers can pass it positionally. Unlike the heading wrappers,
 * the 12.sp default size is fixed in code and not read from a dimension resource.
 */
@Composable
fun ItemDescriptionText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    fontSize: TextUnit = 12.sp,
    color: Color = colorResource(ColorValueResources.custom_grey),
    fontFamily: FontFamily = interRegular,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        fontSize = fontSize,
        color = color,
        fontFamily = fontFamily,
        overflow = overflow,
        maxLines = maxLines
    )
}

/**
 * Has the same parameters as HeadingText except lineHeight, with a medium font family and a 16sp
 * dimension resource as defaults.
 */
@Composable
fun MediumHeading(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = fontDimensionResource(DimenIds.sp_16),
    color: Color = colorResource(ColorValueResources.black),
    textAlign: TextAlign = TextAlign.Start,
    fontFamily: FontFamily = interMedium,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines
    )
}

/**
 * backgroundColor is used only as the border stroke color. Its default is transparent, so no
 * border is visible unless a color is passed. The row keeps no state of its own: it forwards
 * checked and relays each toggle through onCheckedChange.
 */
@Composable
fun RoundBorderTextView(
    itemText: String,
    checked: Boolean = false,
    backgroundColor: Color = colorResource(ColorValueResources.transparent),
    onCheckedChange: (Boolean) -> Unit
) {
    // The border is applied before the padding, so the 8dp horizontal and 4dp vertical insets sit
    // inside the rounded outline. SpaceBetween pushes the label to the start and the checkbox to
    // the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                border = BorderStroke(1.dp, backgroundColor),
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_16))
            )
            .padding(
                horizontal = dimensionResource(DimenIds.dp_8),
                vertical = dimensionResource(DimenIds.dp_4)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text on the left
        composeText(
            textModel = TextModel(
                text = itemText,
                typeface = TextStyleType.BODY_1,
                style = FontWeightType.REGULAR
            ),
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = dimensionResource(DimenIds.dp_8))
        )

        // Keeps a minimum gap between the label and the checkbox when a long label would otherwise
        // close the space SpaceBetween leaves.
        mediumSpacer()

        // The lambda passes the new value on unchanged. The two drawable ids supply the switch
        // image for the checked and unchecked states.
        CustomCheckBoxWithText(
            modifier = Modifier,
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            checkedIconRes = DrawableIds.ic_switch_checked,
            uncheckedIconRes = DrawableIds.ic_switch_unchecked,
        )
    }
}
