package app.destinations

import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import argtypes.fileExplorerModeNavType
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.file_explorer.FileExplorerScreen
import app.navigation.scope.DependencyContainer
import fileexplorer.FileExplorerMode
import kotlinx.coroutines.flow.Flow
import app.ui.components3.WindowSize
import app.navigation5.NavBackStackEntry
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import app.navigation6.Labeled
import routing.labeled

/**
 * Destination object for the 'file_explorer_screen' screen
 */
object FileExplorerScreenDestination : TransferDataSource<FileExplorerScreenDestination.NavArgs> {
    /**
     * Base route of this screen
     */
    override val screenName: String = "file_explorer_screen"

    /**
     * Complete route pattern (with all its optional and required arguments) as a [String].
     */
    override val route: String = "$screenName?processType={processType}"

    /**
     * Navigation arguments of this screen
     */
    override fun getArguments(): List<NamedNavArgument> =
        listOf(navArgument("processType") {
            // processType is an optional query parameter. A route without it resolves to
            // MOVE_MEDIA.
            type = fileExplorerModeNavType
            // buildRoute has no default for processType, so callers of it must always pass a mode.
            // Only routes written by hand rely on this default.
            defaultValue = FileExplorerMode.MOVE_MEDIA
        })

    /**
     * Extracts arguments from [savedStateHandle] and returns it as [NavArgs]
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        // Null is reached only if the handle lacks the key despite the default. Throwing keeps
        // NavArgs.processType non-null.
        val processType = fileExplorerModeNavType.get(savedStateHandle, "processType") ?: throw
                RuntimeException("'processType' argument is not mandatory and not nullable but was not present!")
        return NavArgs(
            processType = processType
        )
    }

    /**
     * Handler for loading arguments from a bundle into [NavArgs]
     */
    override fun restore(bundle: Bundle?): NavArgs {
        // This must read the same key with the same NavType as fromSavedStateHandle, or restored
        // and live arguments would differ.
        val processType = fileExplorerModeNavType.get(bundle, "processType") ?: throw
                RuntimeException("'processType' argument is not mandatory and not nullable but was not present!")
        return NavArgs(
            processType = processType
        )
    }

    /**
     * Arguments holder object for screen 'file_explorer_screen'
     */
    data class NavArgs(
        val processType: FileExplorerMode
    )

    /**
     * Builds the complete path to this screen from [screenName] and the given argument.
     * @param processType optional param custom type
     */
    fun buildRoute(processType: FileExplorerMode): Labeled = labeled(
        screenName + "?processType=${
            fileExplorerModeNavType.serializeAsValue(processType)
        }"
    )

    /**
     * All dependencies come from the scope's DependencyContainer, so the scope must provide each
     * type resolved below.
     */
    @Composable
    override fun NavBackStackEntry<NavArgs>.show() {
        /**
         * The cast throws ClassCastException if the scope holder is not a DependencyContainer.
         */
        val dependencies = scopeHolder() as DependencyContainer
        val args = arguments()
        /**
         * arg sends String results back to the caller. These are the results that
         * SpecificMediaGroupScreen and MediaListPreview listen for through
         * FileExplorerScreenDestination. parthScreen receives Boolean results from
         * BooleanResultDestination.
         */
        FileExplorerScreen(
            navScope = navScope(),
            navController = navController(),
            processType = args.processType,
            arg = resultBackNavigator(destination(), String::class.java, navController(), backStackEntry()),
            parthScreen = resultRecipient(
                backStackEntry(), BooleanResultDestination::class.java, Boolean::class.javaObjectType
            ),
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class, false),
            windowSize = dependencies.resolve(WindowSize::class, false),
            flow = dependencies.resolve(Flow::class, false),
            bannerData = dependencies.resolve(BannerData::class, false),
            itemSource = dependencies.resolve(ItemSource::class, false),
        )
    }
}
