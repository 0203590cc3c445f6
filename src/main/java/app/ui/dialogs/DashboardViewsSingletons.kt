/*
 * Holds shared composable lambdas for dashboard dialogs: a back-arrow icon tinted with the theme
 * primary color, and an empty top-bar actions slot, each reused from one object instance.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object DashboardViewsSingletons {

    /**
     * The icon has no contentDescription, so accessibility services do not announce it.
     */
    val iconRowContent: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Top app bar actions; intentionally empty.
    val topAppBarContent: @Composable RowScope.() -> Unit = {}
}
