package batterystats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.tutorial2.BackIcon as backButton
import drawables.R.drawable as CapabilityEvents
import images.ComposeVectorImage
import resources.R.color as ColorIds
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.resources4.StringRes
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import texts.TextStyleType
import theme.AppTheme
import app.ui.components3.WindowType
import app.ui.components3.mediumSpacer

/**
 * Top bar with a back button, a battery icon and the screen title. The title is larger on expanded
 * windows.
 */
@Composable
fun BatteryInformationTitle(
    windowType: WindowType,
    backPress: () -> Unit,
    onHowToClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(top = dimensionResource(DimenIds.dp_20))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        backButton(onClick = backPress)
        ComposeVectorImage(
            model = CapabilityEvents.battery_3d,
            modifier = Modifier.width(dimensionResource(DimenIds.dp_35)),
            contentDescription = stringResource(StringRes.battery_module),
        )
        mediumSpacer(false)

        // weight(1f) gives the title all the width left after the button, icon and spacer.
        ComposeText(
            textModel = TextModel(
                text = stringResource(StringResourceIds.battery_status),
                style = if (windowType == WindowType.Expanded) TextStyleType.H5 else TextStyleType.H6,
                typeface = FontWeightType.BOLD,
            ),
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Card with rounded corners, a tinted shadow and elevation, for floating appearance.
 *
 * @param modifier content modifier
 * @param containerColor background color of the card
 * @param radius corner radius of the card
 * @param elevation elevation of the card and its shadow
 * @param contentPadding padding around the content
 * @param alignment horizontal alignment of the content
 * @param arrangement vertical arrangement of the content
 * @param content a composable to be displayed inside the card
 */
@Composable
fun StatsCard(
    modifier: Modifier = Modifier,
    containerColor: Color = colorResource(ColorIds.white),
    radius: Dp = dimensionResource(DimenIds.dp_16),
    elevation: Dp = AppTheme.dimensions.cardElevation,
    contentPadding: PaddingValues = PaddingValues(AppTheme.dimensions.cardPadding),
    alignment: Alignment.Horizontal = Alignment.Start,
    arrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The shadow uses the same shape and elevation as the card, so it follows the rounded corners
    // and is tinted with blue_opt_20.
    Card(
        modifier = modifier.shadow(
            elevation = elevation,
            shape = RoundedCornerShape(radius),
            ambientColor = colorResource(ColorIds.blue_opt_20),
            spotColor = colorResource(ColorIds.blue_opt_20),
        ),
        shape = RoundedCornerShape(radius),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
        ),
        elevation = CardDefaults.cardElevation(elevation),
    ) {
        // Padding is applied before fillMaxSize, so the content fills the area inside the padding.
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize(),
            verticalArrangement = arrangement,
            horizontalAlignment = alignment,
        ) {
            content()
        }
    }
}

/**
 * Differentiated value and unit of measurement
 * 1.4 V 6.7%
 *
 * @param modifier content modifier
 * @param text value and unit of measurement
 * @param autoSize shrink the text until it fits the available space
 * @param fontSize start size for value text
 * @param unitSize start size for unit of measurement text
 * @param minFontSize smallest value text size allowed when shrinking
 * @param color text color
 * @param valueStyle text style for value
 * @param unitStyle text style for unit of measurement
 * @param valueFamily text typeface family for value
 * @param unitFamily text typeface family for unit of measurement
 */
@Composable
internal fun StyledValueUnitText(
    modifier: Modifier = Modifier,
    text: String,
    autoSize: Boolean = true,
    fontSize: TextUnit = 36.sp,
    unitSize: TextUnit = 28.sp,
    minFontSize: TextUnit = 8.sp,
    color: Color = Color.Black,
    valueStyle: FontWeight? = FontWeight.Normal,
    unitStyle: FontWeight? = FontWeight.Normal,
    valueFamily: FontFamily? = null,
    unitFamily: FontFamily? = null,
) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val maxWidthPx = constraints.maxWidth
        val maxHeightPx = constraints.maxHeight
        // unit text keeps its proportion to the value text when resized
        val unitRatio = unitSize.value / fontSize.value

        // Keys cover every input that changes the measured size. color only tints the text, so it
        // is not a key.
        val baseStyle = LocalTextStyle.current
        val size = remember(
            text,
            baseStyle,
            fontSize,
            unitSize,
            minFontSize,
            maxWidthPx,
            maxHeightPx,
            autoSize,
            valueStyle,
            unitStyle,
            valueFamily,
            unitFamily,
        ) {
            var candidate = fontSize
            // Without autoSize, or when either bound is zero, fontSize is used unchanged.
            if (autoSize && maxWidthPx != 0 && maxHeightPx != 0) {
                // shrink by 5% per step until the text fits, at most 60 steps
                for (attempt in 0 until 60) {
                    // Unbounded constraints and no soft wrap give the natural one-line size, which
                    // is then compared with the box. Line height and padding settings match the
                    // rendered Text so both sizes agree.
                    val measured = textMeasurer.measure(
                        text = createValueUnitText(
                            text = text,
                            valueSize = candidate,
                            unitSize = (candidate.value * unitRatio).sp,
                            valueStyle = valueStyle,
                            unitStyle = unitStyle,
                            color = color,
                            valueFamily = valueFamily,
                            unitFamily = unitFamily,
                        ),
                        style = baseStyle.copy(
                            lineHeight = candidate,
                            platformStyle = PlatformTextStyle(includeFontPadding = true),
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                            ),
                        ),
                        softWrap = false,
                        constraints = Constraints(),
                    )
                    // The current size is kept as soon as the measured text fits both bounds, so
                    // text that already fits at fontSize is never shrunk.
                    if (measured.size.width <= maxWidthPx && measured.size.height <= maxHeightPx) {
                        break
                    }
                    // Stops at minFontSize even when the text still does not fit, so at the
                    // smallest size the text can exceed the box.
                    if (candidate <= minFontSize) {
                        candidate = minFontSize
                        break
                    }
                    // Example: 36.sp, 34.2.sp, 32.49.sp and so on, never below minFontSize.
                    candidate = maxOfDp(
                        (candidate.value * 0.95f).sp,
                        minFontSize,
                    )
                }
            }
            candidate
        }

        // Derived from the final size in the same way as during measurement, so the drawn unit
        // matches what was measured.
        val unitFontSize = (size.value * unitRatio).sp
        Text(
            text = createValueUnitText(
                text = text,
                valueSize = size,
                unitSize = unitFontSize,
                valueStyle = valueStyle,
                unitStyle = unitStyle,
                color = color,
                valueFamily = valueFamily,
                unitFamily = unitFamily,
            ),
            style = LocalTextStyle.current.copy(
                lineHeight = size,
                platformStyle = PlatformTextStyle(includeFontPadding = true),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            ),
        )
    }
}

private fun createValueUnitText(
    text: String,
    valueSize: TextUnit,
    unitSize: TextUnit,
    valueStyle: FontWeight?,
    unitStyle: FontWeight?,
    color: Color,
    valueFamily: FontFamily?,
    unitFamily: FontFamily?,
): AnnotatedString {
    return buildAnnotatedString {
        val valueSpanStyle = SpanStyle(
            color = color,
            fontSize = valueSize,
            fontWeight = valueStyle,
            fontFamily = valueFamily,
        )
        val unitSpanStyle = SpanStyle(
            color = color,
            fontSize = unitSize,
            fontWeight = unitStyle,
            fontFamily = unitFamily,
        )
        // Only letters get the unit style. In "1.4 V 6.7%" only "V" is a unit, while digits, '.',
        // spaces and '%' use the value style. Empty text gives an empty string.
        for (char in text) {
            // detect unit
            if (char.isLetter()) {
                // set unit text size, weight and family
                withStyle(unitSpanStyle) {
                    append(char)
                }
            } else {
                // set value text size, weight and family
                withStyle(valueSpanStyle) {
                    append(char)
                }
            }
        }
    }
}

/**
 * Compares only the numeric values, not the unit types. On a tie the first argument is returned.
 */
private fun maxOfDp(first: TextUnit, second: TextUnit): TextUnit {
    if (first.value < second.value) {
        return second
    }
    return first
}
