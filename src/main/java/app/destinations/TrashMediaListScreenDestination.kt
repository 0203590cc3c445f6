/*
 * Declares the trash media list destination, which has a fixed route and takes no arguments.
 * Content resolves FullScreenAdDisplayer and WindowSize from the scope's dependency container and
 * passes them to TrashMediaListScreen, together with the destinations navigator and the file
 * explorer result holder for this back stack entry.
 */
package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import app.trash.TrashMediaListScreen
import scope.DestinationScope
import ui.WindowSize

object TrashMediaListScreenDestination : EdgeToEdgeApplier {
    override val route = "trash_media_list_screen"

    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        // The file explorer sends back the folder the media went to.
        TrashMediaListScreen(
            navigator = destinationsNavigator,
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
            windowSize = scopeHolder.resolve(WindowSize::class),
        )
    }
}
