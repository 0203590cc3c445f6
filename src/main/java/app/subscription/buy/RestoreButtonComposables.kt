/*
 * Keeps one shared composable lambda used as the restore TextButton's row content.
 */
package app.subscription.buy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object RestoreButtonComposables {

    val restoreButtonContent: @Composable RowScope.() -> Unit = {
        RestoreButtonContent()
    }
}
