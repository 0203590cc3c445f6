/*
 * Draws the option-menu drawable through ImageLoader, sized by compact. Compact mode uses a fixed
 * 2dp width and the compact height, and otherwise both sizes come from the theme dimensions.
 */
package app.grid3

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
        // The theme dimensions supply every size except the fixed compact width.
        val cardSize = ThemeDimens.getDimens()
        ImageLoader.loadImagePainterContent(
            data = DrawableResources.ic_option_menu,
            modifier = Modifier.size(
                width = if (compact) 2.dp else cardSize.optionIconWidth(),
                height = if (compact) cardSize.compactOptionIconHeight() else cardSize.optionIconHeight(),
            ),
        )
    }
}
