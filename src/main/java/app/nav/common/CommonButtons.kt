/*
 * Wraps PrimaryButton and OutlinedButton in a shared look: full width, a minimum height from
 * ThemeDimens, and a rounded shape whose corner radius depends on the window category. The filled
 * variant takes text that is already resolved, while the outlined variant takes a string resource
 * id and resolves it during composition.
 */
package app.nav.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.tutorial2.OutlinedButton
import app.tutorial2.PrimaryButton
import app.ui.components3.WindowCategory
import app.ui.theme2.ThemeDimens

@Composable
fun CommonComposeButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so its constraints apply before the minimum
    // height and fillMaxWidth are added.
    val buttonModifier = modifier
        .defaultMinSize(minHeight = ThemeDimens.current.padding)
        .fillMaxWidth()
    // Only TABLET_PORTRAIT picks tabletBorderWidth. The default MOBILE_PORTRAIT and every other
    // category fall to borderWidth, which becomes the corner radius below.
    val border: Dp = when (windowCategory) {
        WindowCategory.TABLET_PORTRAIT -> ThemeDimens.current.tabletBorderWidth
        else -> ThemeDimens.current.borderWidth
    }
    PrimaryButton(
        modifier = buttonModifier,
        text = text,
        shape = RoundedCornerShape(border),
        enabled = enabled,
        onClick = onClick,
    )
}

@Composable
fun CommonOutlineComposeButton(
    modifier: Modifier,
    @StringRes textRes: Int,
    windowCategory: WindowCategory = WindowCategory.MOBILE_PORTRAIT,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val buttonModifier = modifier
        .defaultMinSize(minHeight = ThemeDimens.current.padding)
        .fillMaxWidth()

    // Resolved during composition, so textRes must be a valid string id.
    val text = stringResource(textRes)
    val border: Dp = when (windowCategory) {
        WindowCategory.TABLET_PORTRAIT -> ThemeDimens.current.tabletBorderWidth
        else -> ThemeDimens.current.borderWidth
    }

    OutlinedButton(
        modifier = buttonModifier,
        text = text,
        shape = RoundedCornerShape(border),
        enabled = enabled,
        onClick = onClick
    )
}
