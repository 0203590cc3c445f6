/*
 * Wraps Material 3 buttons so callers pass colour and dimension resource ids instead of resolved
 * values, and each function turns those ids into ButtonColors, shapes and padding before drawing.
 * Button, ButtonWithPreIcon and OutlineButton draw their label with composeText and choose its
 * colour themselves from the enabled flag. ComposeButton and ComposeTextButton draw plain Text and
 * route clicks through a remembered ActionThrottler. The functions share no state, and each click
 * throttler lives only as long as its own call site in the composition.
 */
package app.ui.iconbutton

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.image.transform.DrawableImage
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Draws a filled button whose optional borderColor adds a stroke, and whose optional textColor
 * overrides the label and content colour in both enabled and disabled states.
 */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.BODY_1,
    shape: Shape = RoundedCornerShape(ThemeDimens.dimens.spacing),
    contentPadding: PaddingValues = PaddingValues(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    backgroundColor: Int = ColorValueResources.blue_opt_10,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.grey_opt_10,
    disabledContentColor: Int = ColorValueResources.grey,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    textColor: Int? = null,
    borderColor: Int? = null,
    iconColor: Int? = null,
    onClick: () -> Unit
) {
    // A caller that names textColor picks both colours for the state it is drawn in, enabled or not;
    // iconColor tints nothing here, as this button has no icon.
    val colors = ButtonDefaults.buttonColors(
        colorResource(backgroundColor),
        colorResource(textColor ?: contentColor),
        colorResource(if (textColor != null) backgroundColor else disabledBackgroundColor),
        colorResource(textColor ?: disabledContentColor)
    )
    // A border is drawn only when borderColor is non-null, and it is always 1dp wide; with null
    // the button has no stroke.
    androidx.compose.material3.Button(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = borderColor?.let { BorderStroke(1.dp, colorResource(it)) },
        contentPadding = contentPadding,
    ) {
        // The label colour is passed to composeText directly, so it follows this choice rather
        // than the ButtonColors content colour: with textColor null and enabled false, for
        // example, the text takes disabledContentColor.
        val color = textColor ?:
            if (enabled) contentColor else disabledContentColor
        composeText(
            textModel = TextModel(
                text = text,
                textStyle = textStyle,
                fontWeightType = FontWeightType.SEMI_BOLD,
                textColor = color
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws a filled button with a drawable icon to the left of its label, on a fixed rounded shape.
 */
@Composable
fun ButtonWithPreIcon(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.BODY_1,
     contentPadding: PaddingValues = PaddingValues(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    iconRes:Int,
    backgroundColor: Int = ColorValueResources.blue_opt_10,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.white,
    disabledContentColor: Int = ColorValueResources.grey,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    onClick: () -> Unit
) {
    // Positional order matters here: container, content, disabled container, disabled content,
    // matching the buttonColors parameter order.
    val colors = ButtonDefaults.buttonColors(
        colorResource(backgroundColor),
        colorResource(contentColor),
        colorResource(disabledBackgroundColor),
        colorResource(disabledContentColor)
    )
    // The shape is fixed to the theme spacing radius and cannot be overridden by callers of this
    // function.
    val shape=RoundedCornerShape(ThemeDimens.dimens.spacing)

    androidx.compose.material3.Button(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // The icon and the text sit 8dp apart and are centred vertically against each other.
        Row(    horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                drawableRes = iconRes,
                modifier = Modifier.size(20.dp)
            )

            // As in Button, the text colour is picked from enabled here, not read from the
            // button's content colour.
            composeText(
                textModel = TextModel(
                    text = text,
                    textStyle = textStyle,
                    fontWeightType = FontWeightType.SEMI_BOLD,
                    textColor = if (enabled) contentColor else disabledContentColor
                ),
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * Draws a full-width button with padding outside it, a minimum height, an optionally upper-cased
 * label and throttled clicks.
 */
@Composable
fun ComposeButton(
    text: String,
    modifier: Modifier = Modifier,
    minHeight: Dp = 48.dp,
    enabled: Boolean = true,
    fontWeight: FontWeightType = FontWeightType.BOLD,
    allCaps: Boolean = true,
    cornerRadius: Dp? = null,
    cornerRadiusRes: Int = DimenIds.dp_16,
    topPaddingRes: Int = DimenIds.dp_16,
    startPaddingRes: Int = DimenIds.dp_16,
    endPaddingRes: Int = DimenIds.dp_16,
    bottomPaddingRes: Int = DimenIds.dp_16,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        colorResource(ColorValueResources.blue),
        colorResource(ColorValueResources.white)
    ),
    onClick: () -> Unit
) {
    // remember keeps one throttler per call site across recompositions, so successive clicks are
    // checked against the same state.
    val actionThrottler = remember { ActionThrottler() }
    // Keying on onClick rebuilds the wrapper when the caller passes a new lambda; without the key
    // the first onClick would stay captured.
    val safeOnClick = remember(actionThrottler, onClick) {
        { actionThrottler.runIfIntervalElapsed(onClick) }
    }

    // Padding comes before fillMaxWidth and heightIn, so it sits outside the button, and the
    // button fills the width left after it. Padding arguments are start, top, end, bottom. A
    // non-null cornerRadius wins over cornerRadiusRes, so passing 8.dp ignores the dimension
    // resource.
    androidx.compose.material3.Button(
        onClick = safeOnClick,
        modifier = modifier.padding(
            dimensionResource(startPaddingRes),
            dimensionResource(topPaddingRes),
            dimensionResource(endPaddingRes),
            dimensionResource(bottomPaddingRes),
        ).fillMaxWidth().heightIn(min = minHeight),
        enabled = enabled,
        shape = RoundedCornerShape(
            cornerRadius ?: dimensionResource(cornerRadiusRes)
        ),
        colors = colors,
    ) {
        // Kotlin's uppercase() is locale-invariant, so the label comes out the same on every
        // device locale.
        val label = if (allCaps) text.uppercase() else text
        // No colour is given, so the text takes the content colour the Material button provides
        // from colors.
        Text(
            text = label,
            fontWeight = fontWeight.fontWeight,
            fontFamily = fontWeight.fontFamily
        )
    }
}

/**
 * Same throttled, optionally upper-cased button as ComposeButton, but it applies no padding, width
 * or minimum height of its own.
 */
@Composable
fun ComposeTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fontWeight: FontWeightType = FontWeightType.BOLD,
    allCaps: Boolean = true,
    cornerRadius: Dp? = null,
    cornerRadiusRes: Int = DimenIds.dp_16,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        colorResource(ColorValueResources.blue),
        colorResource(ColorValueResources.white)
    ),
    onClick: () -> Unit
) {
    val actionThrottler = remember { ActionThrottler() }
    val safeOnClick = remember(actionThrottler, onClick) {
        { actionThrottler.runIfIntervalElapsed(onClick) }
    }

    // The caller's modifier is passed through unchanged, so size and spacing are left wholly to
    // the caller.
    androidx.compose.material3.Button(
        onClick = safeOnClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(
            cornerRadius ?: dimensionResource(cornerRadiusRes)
        ),
        colors = colors,
    ) {
        val label = if (allCaps) text.uppercase() else text
        Text(
            text = label,
            fontWeight = fontWeight.fontWeight,
            fontFamily = fontWeight.fontFamily
        )
    }
}

/**
 * Draws an outlined button with a transparent default background and a border that is always
 * present.
 */
@Composable
fun OutlineButton(
    modifier: Modifier = Modifier,
    text: String,
    borderColor: Int = ColorValueResources.blue_opt_10,
    backgroundColor: Int = ColorValueResources.transparent,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.grey_opt_10,
    disabledContentColor: Int = ColorValueResources.grey,
    contentPadding: PaddingValues = PaddingValues(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    borderWidth: Dp = 1.dp,
    enabled: Boolean = true,
    onClick: () -> Unit

) {

    // The enabled background defaults to transparent, so only the border and text show unless
    // backgroundColor is given.
    val colors = ButtonDefaults.buttonColors(
        colorResource(backgroundColor),
        colorResource(contentColor),
        colorResource(disabledBackgroundColor),
        colorResource(disabledContentColor)
    )

    // This uses the theme cornerRadius dimension, whereas Button and ButtonWithPreIcon round by
    // the spacing dimension.
    val shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius)

    // The border colour does not change with enabled, so a disabled button keeps the same outline.
    val border = BorderStroke(borderWidth, colorResource(borderColor))
    OutlinedButton(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding,
    ) {
        // The text style is fixed to BODY_1 here, and its colour is chosen from enabled in the
        // same way as in Button.
        composeText(
            textModel = TextModel(
                text = text,
                textStyle = TextStyle.BODY_1,
                fontWeightType = FontWeightType.SEMI_BOLD,
                textColor = if (enabled) contentColor else disabledContentColor
            ),
            textAlign = TextAlign.Center
        )
    }
}
