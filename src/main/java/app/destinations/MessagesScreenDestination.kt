/*
 * Declares the messages screen destination, which has a fixed route and no arguments. Content
 * resolves the ad displayer and WindowSize from the scope's dependency container and gives them to
 * the messages screen, together with the destinations navigator and the file explorer result
 * holder bound to the back stack entry.
 */
package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import app.melnolia.messages.MessagesScreen as messagesScreen
import scope.DestinationScope
import ui.WindowSize

object MessagesScreenDestination : EdgeToEdgeApplier {
    override val route = "messages_screen"

    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        // The file explorer sends back the folder the media went to.
        messagesScreen(
            navigator = destinationsNavigator,
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
            windowSize = scopeHolder.resolve(WindowSize::class),
        )
    }
}
