/*
 * Declares the lock screen destination, which takes no arguments. Content resolves
 * FullScreenAdDisplayer and WindowSize from the scope's dependency container and passes them to
 * LockScreen together with the nav scope and a result holder tied to the current back stack entry.
 */
package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import com.zalrozo.beam.melnolia.presentation.locked.LockScreen
import scope.DestinationScope
import ui.WindowSize

object LockScreenDestination : EdgeToEdgeApplier {
    override val route = "lock_screen"

    @Composable
    override fun DestinationScope.Content() {
        val scopeHolder = asDependencyContainer()
        // The file explorer sends back the folder the media went to.
        LockScreen(
            navScope = navScope,
            destinationMetaHolder = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            fullScreenAdDisplayer = scopeHolder.resolve(FullScreenAdDisplayer::class),
            windowSize = scopeHolder.resolve(WindowSize::class),
        )
    }
}
