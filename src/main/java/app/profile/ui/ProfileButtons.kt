/*
 * Two profile-screen buttons, one filled and one outlined, that share the same look. Each gets
 * vertical padding from ThemeDimens, full width after the caller's modifier, and corner rounding
 * chosen by window category. The filled button takes ready text and is disabled by default, so
 * callers must pass enabled to make it clickable. The outlined button resolves a string resource
 * id and is enabled by default.
 */
package app.profile.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.tutorial2.OutlinedButton
import app.tutorial2.PrimaryButton
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens

@Composable
fun ProfileComposeButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    window: WindowCategory? = WindowCategory.MOBILE_PORTRAIT,
    onClick: () -> Unit
) {
    val dimens = ThemeDimens.getDimens()
    val buttonModifier = modifier
        .padding(vertical = dimens.buttonVerticalPadding)
        .fillMaxWidth()

    // Only TABLET_PORTRAIT uses the tablet width; every other category, including null, gets the
    // mobile width, and the chosen value becomes the corner radius.
    val borderWidth =
        if (window == WindowCategory.TABLET_PORTRAIT) dimens.borderWidthTablet else dimens.borderWidthMobile

    PrimaryButton(
        text = text,
        modifier = buttonModifier,
        shape = RoundedCornerShape(borderWidth),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun ProfileOutlineComposeButton(
    modifier: Modifier,
    textRes: Int,
    window: WindowCategory? = WindowCategory.MOBILE_PORTRAIT,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val dimens = ThemeDimens.getDimens()
    val buttonModifier = modifier
        .padding(vertical = dimens.buttonVerticalPadding)
        .fillMaxWidth()
    // textRes is resolved during composition, so it must be a valid string resource id.
    val text = stringResource(textRes)

    val borderWidth =
        if (window == WindowCategory.TABLET_PORTRAIT) dimens.borderWidthTablet else dimens.borderWidthMobile

    OutlinedButton(
        modifier = buttonModifier,
        text = text,
        shape = RoundedCornerShape(borderWidth),
        enabled = enabled,
        onClick = onClick
    )
}
