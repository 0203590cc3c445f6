/*
 * Draws a circular progress indicator sized by the theme's progress indicator dimension and tinted
 * with the blue color resource.
 */
package app.profile.flags

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import ui.painter.Painter

internal object ProfileDividerLambda {
    @Composable
    fun render(painter: Painter) {
        // The painter parameter is never read, so every call draws the same indicator.
        CircularProgressIndicator(
            modifier = Modifier
                .size(ThemeDimens.getDimens().progressIndicatorSize()),
            color = colorResource(ColorValueResources.blue),
        )
    }
}
