/*
 * Draws the option menu icon from a drawable resource through ImageLoader, sized to the icon width
 * and height that ThemeDimens provides.
 */
package app.media.grid

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens

class OptionMenuIcon(private val useAlternateDimens: Boolean) {
    /**
     * Renders the option menu icon
     */
    @Composable
    fun drawOptionMenuIcon() {
        // Both branches read the same dimensions
        val modifier = Modifier
            .size(
                width = if (useAlternateDimens) ThemeDimens.getDimens().iconWidth() else ThemeDimens.getDimens().iconWidth(),
                height = if (useAlternateDimens) ThemeDimens.getDimens().iconHeight() else ThemeDimens.getDimens().iconHeight(),
            )

        // The drawable id and the size modifier built above are both handed to ImageLoader for
        // painting.
        ImageLoader.loadImagePainterContent(
            DrawableResources.ic_option_menu,
            modifier,
        )
    }
}
