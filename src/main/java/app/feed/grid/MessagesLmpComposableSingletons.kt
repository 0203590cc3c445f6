package app.feed.grid

import androidx.compose.runtime.Composable
import lazy.n_2
import app.ui.components3.mediumSpacer as MediumSpacer

object MessagesLmpComposableSingletons {
    /**
     * Held in an object, so all callers reuse this one lambda instance.
     */
    val itemContent: @Composable n_2.() -> Unit = {
        MediumSpacer()
    }
}
