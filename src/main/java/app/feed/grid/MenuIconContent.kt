/*
 * Draws the option-menu drawable through ImageLoader, at a size chosen by compact.
 */
package app.feed.grid

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens

class MenuIconContent(private val compact: Boolean) {
    @Composable
    fun renderMenuIcon() {
        val resource = DrawableResources.ic_option_menu
        // In compact mode the width is a fixed 2 dp and the height is the theme's compact
        // menu-icon height; otherwise both come from the theme's regular menu-icon dimens.
        val width = if (compact) 2.dp else ThemeDimens.getDimens().menuIconWidth()
        val height = if (compact) ThemeDimens.getDimens().compactMenuIconHeight() else ThemeDimens.getDimens().menuIconHeight()

        ImageLoader.loadImagePainterContent(resource, Modifier.size(width, height))
    }
}
