package app.ui.iconbutton

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText
import app.image.transform.loadImagePainterContent
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import c4.a_2
import androidx.compose.ui.graphics.Shape as y2_2
import g2.h_2
import g2.j_2
import g2.k2_2
import app.compose.layout.e1_2
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.BODY_1,
    shape: y2_2 = RoundedCornerShape(ThemeDimens.dimens.spacing),
    contentPadding: e1_2 = f_2.b(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    backgroundColor: Int = ColorValueResources.blue_opt_10,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.grey_opt_10,
    disabledContentColor: Int = ColorValueResources.grey,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    onClick: () -> Unit
) {
    val colors = h_2.a.b(
        a_2.a(backgroundColor),
        a_2.a(contentColor),
        a_2.a(disabledBackgroundColor),
        a_2.a(disabledContentColor)
    )
    j_2.a(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // The text color is set here from the enabled flag. Changing only the color pair given
        // above will not recolor the label.
        val color =
            if (enabled) contentColor else disabledContentColor
        composeText(
            textModel = TextModel(
                text = text,
                textStyle = textStyle,
                fontWeightType = FontWeightType.SEMI_BOLD,
                textColor = color
            ),
            textAlign = s4.j_2.b.a()
        )
    }
}

@Composable
fun ButtonWithPreIcon(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.BODY_1,
     contentPadding: e1_2 = f_2.b(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    iconRes:Int,
    backgroundColor: Int = ColorValueResources.blue_opt_10,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.white,
    disabledContentColor: Int = ColorValueResources.grey,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    onClick: () -> Unit
) {
    val colors = h_2.a.b(
        a_2.a(backgroundColor),
        a_2.a(contentColor),
        a_2.a(disabledBackgroundColor),
        a_2.a(disabledContentColor)
    )
    // The corner radius is tied to the spacing dimension and cannot be overridden by callers,
    // unlike Button's shape parameter.
    val shape=RoundedCornerShape(ThemeDimens.dimens.spacing)

    j_2.a(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        // The icon comes first, then the label, 8dp apart and vertically aligned in one row.
        Row(    horizontalArrangement = m1.d_2.a.n(8.dp),
            verticalAlignment = x2.e_2.a.i()
        ) {
            loadImagePainterContent(
                resourceId = iconRes,
                modifier = androidx.compose.foundation.layout.g_2.r(
                    Modifier,
                    20.dp
                )
            )

            composeText(
                textModel = TextModel(
                    text = text,
                    textStyle = textStyle,
                    fontWeightType = FontWeightType.SEMI_BOLD,
                    textColor = if (enabled) contentColor else disabledContentColor
                ),
                textAlign = s4.j_2.b.a()
            )
        }

    }
}

/**
 * Clicks are throttled through ActionThrottler. Padding and corner radius come from dimension
 * resource ids unless cornerRadius is given.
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
    colors: g2.g_2 = h_2.a.b(
        a_2.a(ColorValueResources.blue),
        a_2.a(ColorValueResources.white)
    ),
    onClick: () -> Unit
) {
    // remember keeps one ActionThrottler for this button across recompositions. Creating it inline
    // would give every recomposition a fresh throttler and lose the interval it tracks.
    val actionThrottler = remember { ActionThrottler() }
    // The lambda is re-created only when the throttler or onClick changes, so the clicked callback
    // always routes through the same throttler. A caller passing a new onClick each recomposition
    // still shares the throttling state.
    val safeOnClick = remember(actionThrottler, onClick) {
        { actionThrottler.runIfIntervalElapsed(onClick) }
    }

    j_2.a(
        onClick = safeOnClick,
        modifier = androidx.compose.foundation.layout.g_2.i(
            androidx.compose.foundation.layout.g_2.h(
                f_2.l(
                    modifier,
                    c4.e_2.a(startPaddingRes),
                    c4.e_2.a(topPaddingRes),
                    c4.e_2.a(endPaddingRes),
                    c4.e_2.a(bottomPaddingRes),
                )
            ),
            minHeight
        ),
        enabled = enabled,
        shape = RoundedCornerShape(
            cornerRadius ?: c4.e_2.a(cornerRadiusRes)
        ),
        colors = colors,
    ) {
        // uppercase() is locale-independent. For example, "login" becomes "LOGIN" whatever the
        // device language.
        val label = if (allCaps) text.uppercase() else text
        k2_2.b(
            text = label,
            fontWeight = fontWeight.fontWeight,
            fontFamily = fontWeight.fontFamily
        )
    }
}

/**
 * Same throttling and label rules as ComposeButton, but the caller's modifier is passed through
 * with no resource padding or minimum height.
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
    colors: g2.g_2 = h_2.a.b(
        a_2.a(ColorValueResources.blue),
        a_2.a(ColorValueResources.white)
    ),
    onClick: () -> Unit
) {
    val actionThrottler = remember { ActionThrottler() }
    val safeOnClick = remember(actionThrottler, onClick) {
        { actionThrottler.runIfIntervalElapsed(onClick) }
    }

    j_2.a(
        onClick = safeOnClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(
            cornerRadius ?: c4.e_2.a(cornerRadiusRes)
        ),
        colors = colors,
    ) {
        val label = if (allCaps) text.uppercase() else text
        k2_2.b(
            text = label,
            fontWeight = fontWeight.fontWeight,
            fontFamily = fontWeight.fontFamily
        )
    }
}

@Composable
fun OutlineButton(
    modifier: Modifier = Modifier,
    text: String,
    borderColor: Int = ColorValueResources.blue_opt_10,
    backgroundColor: Int = ColorValueResources.transparent,
    contentColor: Int = ColorValueResources.blue,
    disabledBackgroundColor: Int = ColorValueResources.grey,
    disabledContentColor: Int = ColorValueResources.grey_opt_10,
    contentPadding: e1_2 = f_2.b(ThemeDimens.dimens.spacing, ThemeDimens.dimens.spacing),
    borderWidth: Dp = 1.dp,
    enabled: Boolean = true,
    onClick: () -> Unit

) {

    val colors = h_2.a.b(
        a_2.a(backgroundColor),
        a_2.a(contentColor),
        a_2.a(disabledBackgroundColor),
        a_2.a(disabledContentColor)
    )

    // Corners use the theme cornerRadius dimension, not the spacing value that Button uses.
    val shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius)

    val border = g1.k_2.a(borderWidth, a_2.a(borderColor))
    j_2.b(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding,
    ) {
        // The text style is fixed to BODY_1, and only its color follows the enabled state.
        composeText(
            textModel = TextModel(
                text = text,
                textStyle = TextStyle.BODY_1,
                fontWeightType = FontWeightType.SEMI_BOLD,
                textColor = if (enabled) contentColor else disabledContentColor
            ),
            textAlign = s4.j_2.b.a()
        )
    }
}
