/*
 * Holds one shared lazy-grid item lambda whose only content is a medium spacer.
 */
package app.feed.grid

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import app.ui.components3.mediumSpacer as MediumSpacer

object MessagesLmpComposableSingletons {
    /**
     * Being a val on an object, this is a single lambda instance reused by every caller.
     */
    val itemContent: @Composable LazyGridItemScope.() -> Unit = {
        MediumSpacer()
    }
}
