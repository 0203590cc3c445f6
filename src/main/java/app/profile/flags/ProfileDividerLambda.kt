package app.profile.flags

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.d_2
import androidx.compose.ui.res.colorResource
import progress.ProgressIndicators
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import ui.painter.Painter

/**
 * Renders the same blue progress indicator as ProfileBlueBoxLambda, so visual changes need
 * applying to both.
 */
internal object ProfileDividerLambda {
    @Composable
    fun render(painter: Painter) {
        ProgressIndicators.CircularProgressIndicator(
            modifier = g_2
                .r(d_2.a_5, ThemeDimens.getDimens().progressIndicatorSize()),
            color = colorResource(ColorValueResources.blue),
        )
    }
}
