/*
 * Sets up the navigation screen that shows other media for one folder type. The single required
 * folderType travels as a path segment. buildRoute serializes it into the path, and restore and
 * fromSavedStateHandle read it back and throw if it is missing. Content resolves the ad displayer
 * and window size from the dependency container before rendering OtherMediaScreen with a
 * file-explorer result recipient.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.media7.MediaType2 as FolderType
import app.navargs.mediaType2NavType as folderTypeNavType
import app.navigation6.Labeled
import scope.DestinationScope
import app.source.FullScreenAdDisplayer
import download.tabs.OtherMediaScreen
import window.WindowSize

object OtherMediaScreenDestination: Screen<OtherMediaScreenDestination.NavArgs> {
    override val baseRoute: String = "other_media_screen"

    override val route: String = "$baseRoute/{folderType}"

    /**
     * folderType has no default, so every route to this screen must carry it, and buildRoute
     * always includes it.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("folderType") {
                type = folderTypeNavType // type
            }
        )

    data class NavArgs(
        val folderType: FolderType,
    )

    override fun restore(bundle: Bundle?): NavArgs {
        val folderType = folderTypeNavType.safeGet(bundle, "folderType")
            ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!")
        return NavArgs(folderType)
    }

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val folderType = folderTypeNavType.get(savedStateHandle, "folderType")
            ?: throw RuntimeException("'folderType' argument is mandatory, but was not present!")
        return NavArgs(folderType)
    }

    fun buildRoute(
        folderType: FolderType,
    ): Labeled = StorageRoute(
        "$baseRoute/${folderTypeNavType.serializeValue(folderType)}"
    )

    @Composable
    override fun DestinationScope.Content() {

        val scopeHolder = asDependencyContainer()
        val args = requireArgs<NavArgs>()

        val folderType = args.folderType
        val navScope = this.navScope
        // Takes String results from FileExplorerScreenDestination for this back stack entry and
        // passes them to OtherMediaScreen as resultRecipientExplorer.
        val parameters = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination)

        OtherMediaScreen(navigator=destinationsNavigator, resultRecipientExplorer=parameters,
            fullScreenAdDisplayer=scopeHolder.resolve(FullScreenAdDisplayer::class), folderType=folderType,
            windowSize = scopeHolder.resolve(WindowSize::class))
    }
}
