/*
 * Provides one shared composable lambda, kept in an object, that draws the add icon centered
 * across the full width and sized by the theme's mobile add-icon dimension.
 */
package eldemex

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import app.ui.theme2.ThemeDimens
import pe.R.drawable as DrawableKeys

object FileSelectionMobileLandscapeSingletons {
    val lambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // A null content description keeps accessibility services from announcing the icon,
            // and Fit scales it within that size without distortion.
            Image(
                painter = painterResource(DrawableKeys.ic_add_icon_with_circle),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.getDimens().addIconSizeMobile),
                contentScale = ContentScale.Fit
            )
        }
    }
}
