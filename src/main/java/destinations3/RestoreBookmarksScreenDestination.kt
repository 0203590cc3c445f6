package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks.RestoreBookmarksScreen
import app.navigation.scope.DependencyContainer
import app.navigation5.NavBackStackEntry
import app.ui.components3.WindowSize

/**
 * Destination with no arguments, so routePattern is just route and no restore step exists. The
 * screen receives only its scope and WindowSize.
 */
object RestoreBookmarksScreenDestination : ComponentHost {
    public override val route: String = "restore_bookmarks_screen"

    private val routePattern: String = route

    public override val label: String
        get() = routePattern

    @Composable
    public override fun NavBackStackEntry.show() {
        val scope = this.navScope()
        val dependencies = this.scope<DependencyContainer>()
        RestoreBookmarksScreen(
            scope = scope,
            windowSize = dependencies.resolve<WindowSize>(preferLayered = false),
        )
    }
}
