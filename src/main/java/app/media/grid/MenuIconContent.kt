/*
 * Draws the option-menu drawable sized from the theme's icon width and height dimensions.
 */
package app.media.grid

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.ui.theme2.ThemeDimens
import app.image.transform.ImageLoader

class MenuIconContent(val flag: Boolean) {
    /**
     * Dimensions come from ThemeDimens.getDimens() on each composition, so the size follows
     * whatever that call returns.
     */
    @Composable
    fun content() {
        // Both branches read the same dimension.
        val width = if (flag) ThemeDimens.getDimens().iconWidth() else ThemeDimens.getDimens().iconWidth()
        val height = if (flag) ThemeDimens.getDimens().iconHeight() else ThemeDimens.getDimens().iconHeight()
        // ImageLoader receives the resource and a size modifier built from the two values above.
        ImageLoader(
            DrawableResources.ic_option_menu,
            Modifier.size(width, height),
        )
    }
}
