/*
 * Draws the option-menu icon through ImageLoader, sized by the width and height from ThemeDimens.
 */
package app.medialist.tablet

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens

class MenuIconContent(private val isCompact: Boolean) {
    @Composable
    fun drawMenuIcon() {
        val dimens = ThemeDimens.dimens

        // Both branches use the same dimensions.
        val iconWidth = if (isCompact) dimens.menuIconWidth() else dimens.menuIconWidth()
        val iconHeight = if (isCompact) dimens.menuIconHeight() else dimens.menuIconHeight()

        // The size modifier fixes the icon's width and height to the values read from ThemeDimens.
        ImageLoader.loadImagePainterContent(
            DrawableResources.ic_option_menu,
            modifier = Modifier.size(width = iconWidth, height = iconHeight),
        )
    }
}
