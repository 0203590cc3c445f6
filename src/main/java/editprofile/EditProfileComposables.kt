/*
 * Holds four composable lambdas that share two shapes. The ones taking only a painter draw a blue
 * Divider sized by the theme's loading indicator dimension. The ones also taking a Throwable draw
 * the profile placeholder drawable. Each upper lambda renders the same as its lower counterpart.
 */
package editprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources3.ColorValueResources
import ui.painter.Painter
import profile.ProfileDrawables
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.ui.theme2.ThemeDimens
import androidx.compose.material.Divider

object EditProfileComposables {
    /**
     * The size is read from ThemeDimens.getDimens() on each composition, so it follows whatever
     * dimens that call returns.
     */
    val blueSurfaceUpperLambda: @Composable (painter: Painter) -> Unit =
        { painter ->
            Divider(
                Modifier.size(ThemeDimens.getDimens().loadingIndicatorSize),
                color = colorResource(ColorValueResources.blue)
            )
        }

    /**
     * With contentDescription null, accessibility services treat the placeholder as decorative.
     */
    val placeholderUpperLambda: @Composable (painter: Painter, placeholder: Throwable) -> Unit =
        { painter, placeholder ->
            Image(painterResource(ProfileDrawables.ic_profile_placeholder), contentDescription = null)
        }
    val blueSurfaceLowerLambda: @Composable (painter: Painter) -> Unit =
        { painter ->
            Divider(
                Modifier.size(ThemeDimens.getDimens().loadingIndicatorSize),
                color = colorResource(ColorValueResources.blue)
            )
        }
    val placeholderLowerLambda: @Composable (painter: Painter, placeholder: Throwable) -> Unit =
        { painter, placeholder ->
            Image(painterResource(ProfileDrawables.ic_profile_placeholder), contentDescription = null)
        }
}
