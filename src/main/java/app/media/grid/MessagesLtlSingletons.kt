package app.media.grid

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer
import lazy.n_2

internal object MessagesLtlSingletons {
    /**
     * Created once, so every caller receives this same spacer lambda instance.
     */
    val composable: @Composable n_2.() -> Unit = { mediumSpacer() }
}
