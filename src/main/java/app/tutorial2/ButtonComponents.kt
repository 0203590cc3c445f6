/*
 * Compose button variants built on Material and Material3 buttons, or made directly from clickable
 * Text, Box and Image, with defaults drawn from ThemeDimens and color resources. Most variants
 * take an uppercase flag and transform the label with Locale.ROOT before drawing it. PrimaryButton
 * and RoundCornerButton send clicks through an ActionThrottler held in remember, so each call site
 * keeps one throttler across recompositions. Where the inner text gets an explicit color, that
 * color is picked from the enabled flag to match the button's own enabled or disabled content
 * color. No state is shared between these composables.
 */
package app.tutorial2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import java.util.Locale
import com.zalrozo.common.R
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource
import app.font.appFontFamily as primaryFontFamily
import app.font.interFontFamily as secondaryFontFamily
import app.ui.util.ActionThrottler
import app.ui.iconbutton.IconButtonResSized
import androidx.compose.ui.res.painterResource as resourcePainter
import app.compose.text.composeAnnotatedText
import app.compose.text.ComposeText as StyledText
import app.compose.text.ComposeText as ModelText
import app.compose.text.TextModel
import text.TextType
import text.TextWeight

/**
 * Material3 outlined button for a plain String label. The default colors give a white container in
 * both states, blue content when enabled and grey content when disabled. The label uses Material
 * button typography with the secondary font family.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    borderColor: Color? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(R.color.white),
        contentColor = colorResource(R.color.blue),
        disabledContainerColor = colorResource(R.color.white),
        disabledContentColor = colorResource(R.color.grey)
    ),
    shape: Shape = RoundedCornerShape(ThemeDimens.current.buttonCornerRadius),
    contentPadding: PaddingValues = PaddingValues(
        ThemeDimens.current.buttonHorizontalPadding,
        ThemeDimens.current.buttonVerticalPadding
    ),
    uppercase: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Without an explicit border color the border follows the content color
    val border = BorderStroke(
        1.dp,
        if (enabled) borderColor ?: colors.contentColor else colors.disabledContentColor
    )
    // Worked case: when enabled with borderColor null, the border takes colors.contentColor, which
    // is blue by default. When disabled, it always takes disabledContentColor, even if borderColor
    // is set.
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding
    ) {
        // Locale.ROOT makes the uppercase result independent of the device locale, so the same
        // text always gives the same label.
        val label = if (uppercase) text.uppercase(Locale.ROOT) else text
        // The color is set here from enabled because the style's color is applied to the text. It
        // follows the same content or disabled color that the button itself uses.
        StyledText(
            label,
            MaterialTheme.typography.button.copy(
                color = if (enabled) colors.contentColor else colors.disabledContentColor,
                fontFamily = secondaryFontFamily
            )
        )
    }
}

/**
 * Filled Material (not Material3) button. The defaults use a blue background when enabled and
 * storm_grey when disabled, with white content in both states.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    background: Color = colorResource(R.color.blue),
    disabledBackground: Color = colorResource(R.color.storm_grey),
    contentColor: Color = colorResource(R.color.white),
    disabledContent: Color = colorResource(R.color.white),
    enabled: Boolean = true,
    text: String,
    textAlign: TextAlign = TextAlign.Center,
    fontFamily: FontFamily = primaryFontFamily,
    fontSize: TextUnit = textUnitResource(R.dimen.sp_16),
    shape: Shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
    contentPadding: PaddingValues = PaddingValues(vertical = dimensionResource(R.dimen.dp_12)),
    uppercase: Boolean = true,
    onClick: () -> Unit
) {
    // remember keeps the same ActionThrottler for this call site across recompositions, so its
    // interval state carries from one tap to the next. A throttler created without remember would
    // be replaced on every recomposition. Whether onClick runs is decided only by
    // runIfIntervalElapsed.
    val throttler = remember { ActionThrottler() }
    androidx.compose.material.Button(
        onClick = { throttler.runIfIntervalElapsed(onClick) },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = androidx.compose.material.ButtonDefaults.buttonColors(
            backgroundColor = background,
            contentColor = contentColor,
            disabledBackgroundColor = disabledBackground,
            disabledContentColor = disabledContent
        ),
        contentPadding = contentPadding
    ) {
        val displayText = if (uppercase) text.uppercase(Locale.ROOT) else text
        // No color is passed, so the text takes the content color that the Material Button
        // supplies for its enabled state.
        Text(
            text = displayText,
            fontSize = fontSize,
            fontFamily = fontFamily,
            textAlign = textAlign
        )
    }
}

/**
 * Not a Button: a single Text made clickable through modifiers. The default RoundedCornerShape(50)
 * rounds each corner to 50 percent of the size, which gives a capsule or circle. textColor and
 * background stay the same whether or not the button is enabled.
 */
@Composable
fun RoundCornerButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        vertical = ThemeDimens.current.roundButtonVerticalPadding,
        horizontal = ThemeDimens.current.roundButtonHorizontalPadding
    ),
    text: String,
    fontFamily: FontFamily = primaryFontFamily,
    fontSize: TextUnit = textUnitResource(R.dimen.sp_16),
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(50),
    textColor: Color = colorResource(R.color.black_opt_50),
    background: Color = colorResource(R.color.black_opt_10),
    uppercase: Boolean = true,
    onClick: () -> Unit
) {
    // As in PrimaryButton, the throttler is remembered per call site so its interval survives
    // recomposition.
    val throttle = remember { ActionThrottler() }
    val label = if (uppercase) text.uppercase(Locale.ROOT) else text

    // Modifier order matters here. clip comes before background so the fill follows the shape.
    // clickable sits inside the clip, so the ripple is clipped too, and it sits before padding, so
    // the padded area also takes taps. padding comes last, which places it inside the fill.
    Text(
        text = label,
        modifier = modifier
            .clip(shape)
            .background(background)
            // Stays clickable when disabled, but then the click is ignored
            .clickable { if (enabled) throttle.runIfIntervalElapsed(onClick) }
            .padding(contentPadding),
        color = textColor,
        fontSize = fontSize,
        fontFamily = fontFamily
    )
}

/**
 * RowScope receiver makes weight(1f) available, so each SortingBtn shares the row's remaining
 * width equally with sibling children that have weight 1.
 */
@Composable
fun RowScope.SortingBtn(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    minHeight: Dp = 32.dp,
    onClick: () -> Unit
) {
    // The fill is reversed from the usual pattern: enabled gives a transparent background, while
    // disabled gives the theme background color.
    val background = if (enabled) Color.Transparent else MaterialTheme.colors.background
    // clickable(enabled = enabled) blocks clicks while disabled, unlike RoundCornerButton, which
    // keeps receiving clicks and drops them itself. heightIn only sets a floor (32dp by default),
    // so taller text can make the box grow.
    Box(
        modifier = modifier
            .weight(1f)
            .heightIn(min = minHeight)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .background(background)
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Horizontal padding goes on the text rather than the box, so the box keeps the weighted
        // width while the text is inset within it.
        ModelText(
            TextModel(text, TextType.BODY_2, TextWeight.MEDIUM),
            Modifier.padding(horizontal = ThemeDimens.current.sortingTextHorizontalPadding)
        )
    }
}

/**
 * Delegates to IconButtonResSized with the back drawable, the common back string resource and a
 * 22dp size. onClick is wrapped in a new lambda before it is passed on.
 */
@Composable
fun BackIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButtonResSized(
        iconRes = R.drawable.ic_back_button,
        textRes = R.string.common_btn_back,
        size = dimensionResource(R.dimen.dp_22),
        modifier = modifier,
        onClick = { onClick() }
    )
}

/**
 * Filled Material3 button with an AnnotatedString label. Colors arrive as resource ids and are
 * resolved with colorResource during composition. It differs from the String overload below only
 * in the text parameter's type.
 */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    backgroundColorRes: Int = R.color.blue,
    disabledBackgroundColorRes: Int = R.color.storm_grey,
    contentColorRes: Int = R.color.white,
    disabledContentColorRes: Int = R.color.white,
    shape: Shape = RoundedCornerShape(ThemeDimens.current.buttonCornerRadius),
    contentPadding: PaddingValues = PaddingValues(
        ThemeDimens.current.buttonHorizontalPadding,
        ThemeDimens.current.buttonVerticalPadding
    ),
    enabled: Boolean = true,
    fontWeight: FontWeight = FontWeight.Medium,
    textStyle: TextStyle = androidx.compose.material3.MaterialTheme.typography.labelLarge,
    onClick: () -> Unit
) {
    // The ButtonColors are rebuilt from the ids on each composition. The same ids are reused below
    // for the label.
    val colors = ButtonDefaults.buttonColors(
        containerColor = colorResource(backgroundColorRes),
        contentColor = colorResource(contentColorRes),
        disabledContainerColor = colorResource(disabledBackgroundColorRes),
        disabledContentColor = colorResource(disabledContentColorRes)
    )
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding
    ) {
        // Worked case: with the defaults, white is chosen both when enabled and when disabled,
        // because contentColorRes and disabledContentColorRes default to the same resource.
        androidx.compose.material3.Text(
            text = text,
            color = colorResource(if (enabled) contentColorRes else disabledContentColorRes),
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Filled Material3 button for a String label, with tinted defaults: blue_opt_10 container with
 * blue content when enabled, and grey_opt_10 container with grey content when disabled. Label
 * handling matches the String OutlinedButton.
 */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = RoundedCornerShape(ThemeDimens.current.buttonCornerRadius),
    contentPadding: PaddingValues = PaddingValues(
        ThemeDimens.current.buttonHorizontalPadding,
        ThemeDimens.current.buttonVerticalPadding
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(R.color.blue_opt_10),
        contentColor = colorResource(R.color.blue),
        disabledContainerColor = colorResource(R.color.grey_opt_10),
        disabledContentColor = colorResource(R.color.grey)
    ),
    uppercase: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding
    ) {
        val label = if (uppercase) text.uppercase(Locale.ROOT) else text
        StyledText(
            label,
            MaterialTheme.typography.button.copy(
                color = if (enabled) colors.contentColor else colors.disabledContentColor,
                fontFamily = secondaryFontFamily
            )
        )
    }
}

/**
 * Fixed 32dp image. clip(CircleShape) comes before clickable, so the ripple is circular. Clicks
 * are not throttled and there is no enabled state.
 */
@Composable
fun CrossButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Image(
        painter = resourcePainter(R.drawable.ic_cross),
        contentDescription = null,
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .clickable { onClick() }
    )
}

/**
 * Outlined Material3 button with an AnnotatedString label and a transparent container in both
 * states. The border and the label both use colorRes when enabled and disabledColorRes when
 * disabled. contentColorRes only reaches the ButtonColors content color.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    colorRes: Int = R.color.blue,
    contentColorRes: Int = R.color.white,
    disabledColorRes: Int = R.color.white,
    shape: Shape = RoundedCornerShape(ThemeDimens.current.buttonCornerRadius),
    contentPadding: PaddingValues = PaddingValues(
        ThemeDimens.current.buttonHorizontalPadding,
        ThemeDimens.current.buttonVerticalPadding
    ),
    enabled: Boolean = true,
    fontWeight: FontWeight = FontWeight.Medium,
    textStyle: TextStyle = androidx.compose.material3.MaterialTheme.typography.labelLarge,
    annotated: Boolean = false,
    onClick: () -> Unit
) {
    // A transparent container in both states leaves the border as the only outline that shows
    // which state the button is in.
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = colorResource(contentColorRes),
        disabledContainerColor = Color.Transparent,
        disabledContentColor = colorResource(disabledColorRes)
    )
    val border = BorderStroke(
        1.dp,
        if (enabled) colorResource(colorRes) else colorResource(disabledColorRes)
    )
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding
    ) {
        // The annotated flag selects composeAnnotatedText or a plain Material3 Text. In the
        // annotated branch, centering is merged into the style, and the merged TextStyle's
        // textAlign overrides any alignment already set in textStyle.
        if (annotated) {
            composeAnnotatedText(
                style = textStyle.merge(TextStyle(textAlign = TextAlign.Center)),
                fontWeight = fontWeight,
                text = text,
                color = colorResource(if (enabled) colorRes else disabledColorRes)
            )
        } else {
            // Plain branch: alignment is passed directly as textAlign, which overrides the
            // alignment from style.
            androidx.compose.material3.Text(
                text = text,
                color = colorResource(if (enabled) colorRes else disabledColorRes),
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}
