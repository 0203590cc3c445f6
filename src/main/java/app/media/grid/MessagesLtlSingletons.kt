/*
 * Holds one lazy-grid item lambda, created once with the object and reused, that only draws a
 * medium spacer.
 */
package app.media.grid

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

internal object MessagesLtlSingletons {
    val composable: @Composable LazyGridItemScope.() -> Unit = { mediumSpacer() }
}
