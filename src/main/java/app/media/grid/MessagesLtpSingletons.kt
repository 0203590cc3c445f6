package app.media.grid

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer
import lazy.n_2

internal object MessagesLtpSingletons {
    /**
     * Held in an object so one shared lambda instance is reused.
     */
    val composable: @Composable n_2.() -> Unit = { mediumSpacer() }
}
