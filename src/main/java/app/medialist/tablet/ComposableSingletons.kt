package app.medialist.tablet

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

/**
 * Reusable composable lambdas of the tablet media list screen.
 */
object ComposableSingletons {

    // Grid item that only shows the spacer with its default settings.
    val lambda: @Composable LazyGridItemScope.() -> Unit = {
        mediumSpacer()
    }
}
