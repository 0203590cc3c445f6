/*
 * Holds reusable composable lambdas for the preview UI: icons built from drawable resources, a
 * vertical gradient strip and a fallback image for failed loads. They are stored as values on a
 * singleton object, so callers can pass them directly to parameters that take composable content.
 * None of them keeps state, and each reads its sizes from ThemeDimens or its colors from resources
 * at composition time.
 */
package app.preview2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.image.transform.ImageLoader
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources7.DrawableResources
import app.ui.theme2.ThemeDimens

object PreviewComposables {
    /**
     * Color.Unspecified stops Icon from applying its default content-color tint, so both arrow
     * drawables keep their own colors.
     */
    val forwardArrowIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier,
            painter = painterResource(DrawableIds.ic_forward_circle_arrow_cf),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier,
            painter = painterResource(DrawableIds.ic_back_circle_arrow_cf),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
    /**
     * Its size comes from the theme's padding dimension, so the icon follows ThemeDimens rather
     * than a fixed value.
     */
    val threeDotsIcon: @Composable () -> Unit = {
        ImageLoader.loadImagePainterContent(
            modifier = Modifier.size(ThemeDimens.getDimens().padding),
            data = DrawableIds.ic_three_dots_option_menu,
        )
    }
    /**
     * Written with an AnimatedVisibilityScope receiver so it can be passed as AnimatedVisibility
     * content. The gradient runs top to bottom from red_opt_50 to the background color at alpha 0,
     * so the strip fades out instead of ending on an opaque edge.
     */
    val animatedVisibilityContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        colorResource(ColorValueResources.red_opt_50),
                        colorResource(ColorValueResources.background)
                            .copy(alpha = 0f),
                    )
                )
            )
        )
    }

    /**
     * Both the painter and the throwable are ignored, so every failure shows the same file icon,
     * fitted within the theme's imageSize.
     */
    val errorImage: @Composable (painter: Painter?, throwable: Throwable) -> Unit = {painter, throwable ->
        Image(
            painter = painterResource(DrawableResources.ic_file),
            contentDescription = "Error Image",
            modifier = Modifier.size(ThemeDimens.getDimens().imageSize),
            contentScale = ContentScale.Fit,
        )
    }
}
