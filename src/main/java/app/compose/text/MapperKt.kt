/*
 * Turns text models into Compose values. TextModel.toTextStyle resolves the model's color resource
 * and hands its typeface, weight and color to the typeface mapper. That mapper builds a TextStyle
 * from Material typography sized by ThemeDimens. TextColorSpec.toTextValue reduces a text spec to
 * a String. All three are composable, so they read the current theme and resources and can run
 * only during composition.
 */
package app.compose.text

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.ui.theme2.ThemeDimens

@Composable()
fun TextModel.toTextStyle(): (TextStyle) {
    // colorResource turns the Int resource id into a Color before the typeface mapper is called.
    return typeface.toTextStyle(style, colorResource(color))
}

// Picks the Material base style for the typeface, applies the theme's font size,
// then overrides color, weight and family.
@Composable()
fun TextTypeface.toTextStyle(style: FontWeightType, color: Color): TextStyle {
    return run {
        // The when has no else branch, so it must cover every TextTypeface case, and a new case
        // needs its own branch here.
        val resolved = when (this) {
            TextTypeface.H4 -> MaterialTheme.typography.h4.copy(
                fontSize = ThemeDimens.dimens.h4()
            )

            TextTypeface.H5 -> MaterialTheme.typography.h5.copy(
                fontSize = ThemeDimens.dimens.h5()
            )

            TextTypeface.H6 -> MaterialTheme.typography.h6.copy(
                fontSize = ThemeDimens.dimens.h6()
            )

            TextTypeface.SUBTITLE_1 -> MaterialTheme.typography.subtitle1.copy(
                fontSize = ThemeDimens.dimens.subtitle1()
            )

            TextTypeface.SUBTITLE_2 -> MaterialTheme.typography.subtitle2.copy(
                fontSize = ThemeDimens.dimens.subtitle2()
            )

            // BODY_1 takes its size from dimens.text(), and BODY_2 below takes it from
            // dimens.body().
            TextTypeface.BODY_1 -> MaterialTheme.typography.body1.copy(
                fontSize = ThemeDimens.dimens.text()
            )

            TextTypeface.BODY_2 -> MaterialTheme.typography.body2.copy(
                fontSize = ThemeDimens.dimens.body()
            )

            TextTypeface.CAPTION -> MaterialTheme.typography.caption.copy(
                fontSize = ThemeDimens.dimens.caption()
            )

            TextTypeface.OVERLINE -> MaterialTheme.typography.overline.copy(
                fontSize = ThemeDimens.dimens.overline()
            )

        }
        // The weight, family and color given here replace the ones in the Material base style for
        // every typeface.
        resolved.copy(
            color = color,
            fontWeight = style.fontWeight,
            fontFamily = style.fontFamily
        )
    }
}

@Composable()
fun TextColorSpec.toTextValue(): (String) {
    return run {
        // Only the ColorValue branch reads resources. Spanned yields its text field, so this
        // function does not apply its span style.
        when (this) {
            is TextColorSpec.Plain -> this.text
            is TextColorSpec.ColorValue -> stringResource(id = this.resId)
            is TextColorSpec.Spanned -> this.text
        }
    }
}
