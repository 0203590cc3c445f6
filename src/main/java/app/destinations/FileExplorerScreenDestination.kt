package app.destinations

import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.navargs.copyMediaTypeNavType as fileExplorerModeNavType
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.file_explorer.FileExplorerScreen
import fileexplorer.FileExplorerMode
import kotlinx.coroutines.flow.Flow
import layout.WindowSize
import app.navigation6.Labeled
import com.ramcosta.composedestinations.scope.resultBackNavigator
import scope.DestinationScope

/**
 * Destination object for the 'file_explorer_screen' screen
 */
object FileExplorerScreenDestination : Screen<FileExplorerScreenDestination.NavArgs> {
    /**
     * Base route of this screen
     */
    override val baseRoute: String = "file_explorer_screen"

    /**
     * Complete route pattern (with all its optional and required arguments) as a [String].
     */
    override val route: String = "$baseRoute?processType={processType}"

    /**
     * Navigation arguments of this screen
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("processType") {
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
        val processType = fileExplorerModeNavType.safeGet(bundle, "processType") ?: throw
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
     * Builds the complete path to this screen from [baseRoute] and the given argument.
     * @param processType optional param custom type
     */
    fun buildRoute(processType: FileExplorerMode): Labeled = StorageRoute(
        baseRoute + "?processType=${
            fileExplorerModeNavType.serializeValue(processType)
        }"
    )

    /**
     * All dependencies come from the scope's DependencyContainer, so the scope must provide each
     * type resolved below.
     */
    @Composable
    override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        val args = requireArgs<NavArgs>()
        /**
         * resultNavigator sends String results back to the caller. These are the results that
         * SpecificMediaGroupScreen and MediaListPreview listen for through
         * FileExplorerScreenDestination. resultRecipient receives the permission screen's Boolean
         * result.
         */
        FileExplorerScreen(
            navigator = navScope,
            navController = scope.navController,
            mode = args.processType,
            resultNavigator = scope.resultBackNavigator<String>(),
            resultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class),
            windowSize = dependencies.resolve(WindowSize::class),
            adEvents = dependencies.resolve(Flow::class),
            bannerData = dependencies.resolve(BannerData::class),
            bannerAdDisplayer = dependencies.resolve(BannerAdDisplayer::class),
        )
    }
}
