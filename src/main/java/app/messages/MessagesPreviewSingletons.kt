/*
 * Holds shared composable slot contents for the messages screen: back and forward circle-arrow
 * icons, an option-menu image and a vertical gradient divider. Because they are properties of a
 * Kotlin object, each lambda is created once, on first access, and every caller receives that same
 * instance. The divider is an extension on AnimatedVisibilityScope, so it can only be passed where
 * animated-visibility content is expected.
 */
package app.messages

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import icons.R.drawable as AppDrawables
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import androidx.compose.material3.Icon as SheetIcon
import app.ui.theme2.ThemeDimens
import app.image.transform.ImageLoader

object MessagesPreviewSingletons {

    /**
     * Unspecified tint keeps the drawable's own colours, and the null content description marks
     * the icon as decorative for accessibility services.
     */
    val backArrowLambda: @Composable () -> Unit = {
        SheetIcon(
            painter = painterResource(DrawableIds.ic_back_circle_arrow_cf),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    /**
     * The image goes through ImageLoader rather than painterResource, and its padding comes from
     * the theme's dimension set, so it changes with ThemeDimens.
     */
    val optionMenuLambda: @Composable () -> Unit = {
        ImageLoader.loadImagePainterContent(
            data = AppDrawables.ic_option_menu,
            modifier = Modifier.padding(
                ThemeDimens.dimens.iconPadding
            )
        )
    }

    /**
     * Uses the same tint and accessibility settings as the back arrow, with the forward drawable.
     */
    val forwardArrowLambda: @Composable () -> Unit = {
        SheetIcon(
            painter = painterResource(DrawableIds.ic_forward_circle_arrow_cf),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    // Red band fading into a fully transparent background colour.
    val animatedDividerLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        val colors = listOf(
            colorResource(ColorValueResources.red_opt_50),
            colorResource(ColorValueResources.background).copy(alpha = 0.0f)
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(colors = colors)
                )
        )
    }

}
