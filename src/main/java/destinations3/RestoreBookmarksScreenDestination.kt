/*
 * Registers the restore bookmarks screen under a plain route with no arguments. It renders the
 * screen with the scope's navigator and a WindowSize taken from the destination's dependency
 * container.
 */
package destinations3

import androidx.compose.runtime.Composable
import com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks.RestoreBookmarksScreen
import ui.WindowSize
import destinations2.BaseDestination
import scope.DestinationScope

object RestoreBookmarksScreenDestination : BaseDestination {
    public override val baseRoute: String = "restore_bookmarks_screen"

    public override val route: String = baseRoute

    @Composable
    public override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        RestoreBookmarksScreen(
            navigator = navScope,
            windowSize = dependencies.resolve(WindowSize::class),
        )
    }
}
