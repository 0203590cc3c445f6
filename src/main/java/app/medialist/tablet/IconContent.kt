/*
 * Draws the option-menu drawable through ResourceImage as a composable icon. Its modifier is
 * whatever g_2.t returns for Modifier and the theme's icon width and height, and drawIcon must be
 * called inside composition.
 */
package app.medialist.tablet

import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.ui.image.ResourceImage
import theme.AppTheme

internal class IconContent(private val isLarge: Boolean) {

    @Composable
    fun drawIcon() {
        val modifier = when {
            isLarge -> g_2.t(Modifier, AppTheme.dimens.iconWidth, AppTheme.dimens.iconHeight)
            else -> g_2.t(Modifier, AppTheme.dimens.iconWidth, AppTheme.dimens.iconHeight)
        }

        ResourceImage(
            resId = DrawableResources.ic_option_menu,
            modifier = modifier,
        )
    }
}
