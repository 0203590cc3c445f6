/*
 * Keeps a single shared lazy-grid item body, built once on first object access, which renders a
 * medium spacer.
 */
package app.media.grid

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

internal object MessagesLtpSingletons {
    val composable: @Composable LazyGridItemScope.() -> Unit = { mediumSpacer() }
}
