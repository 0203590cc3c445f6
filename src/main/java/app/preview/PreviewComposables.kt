/*
 * Holds ready-made composable lambdas used as sample slot content: back and forward circular arrow
 * icons, an option-menu image and a gradient-filled box for animated-visibility slots. Each one is
 * stored as a val, so every access returns the same lambda, and nothing is drawn until a
 * composition invokes it.
 */
package app.preview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.res.colorResource
import resources.PainterResources
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import androidx.compose.material3.Icon

object PreviewComposables {

    /**
     * Color.Unspecified keeps the drawable's own colours instead of tinting them. The null
     * contentDescription marks the icon as decorative for accessibility services.
     */
    val backArrowPreview: @Composable () -> Unit = {
        Icon(
            painter = PainterResources.painter(
                DrawableIds.ic_back_circle_arrow_cf
            ),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    val forwardArrowPreview: @Composable () -> Unit = {
        Icon(
            painter = PainterResources.painter(
                DrawableIds.ic_forward_circle_arrow_cf
            ),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }


    /**
     * The icon size is read from ThemeDimens each time the lambda runs inside a composition, so it
     * follows the active theme's dimensions.
     */
    val optionMenuPreview: @Composable () -> Unit = {
        ImageLoader.loadImagePainterContent(
            data = app.melnolia.DrawableResources.ic_option_menu,
            modifier = Modifier.size(
                ThemeDimens.getDimens().iconSize,
            )
        )
    }

    /**
     * The AnimatedVisibilityScope receiver goes unused. The box fills all available space with a
     * vertical gradient that runs from red_opt_50 at the top to the background colour at zero
     * alpha, which is fully transparent, at the bottom.
     */
    val animatedVisibilityPreview: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorResource(ColorValueResources.red_opt_50),
                            colorResource(ColorValueResources.background).copy(alpha = 0f)
                        )
                    )
                ))
    }
}
