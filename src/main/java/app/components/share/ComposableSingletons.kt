/*
 * Holds two composable lambdas as properties of a singleton object: a close icon tinted with the
 * theme's onSurface color and without a content description, and an actions slot.
 */
package app.components.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Composable lambdas shared by the selection mode top app bar.
object ComposableSingletons {
    val navigationIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    /**
     * The body is empty, so no action buttons are drawn in the bar.
     */
    val actions: @Composable RowScope.() -> Unit = {}
}
