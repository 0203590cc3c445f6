package app.destinations

import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM
import kotlinx.coroutines.flow.Flow
import layout.WindowSize
import jalnero.screen.SpecificMediaGroupScreen
import scope.DestinationScope

/**
 * Destination object for the 'specific_media_group_screen' screen
 */
object SpecificMediaGroupScreenDestination : EdgeToEdgeApplier {
    /**
     * Base route of this screen
     */
    override val baseRoute: String = "specific_media_group_screen"

    /**
     * Route of this screen; the screen takes no arguments, so it equals [baseRoute]
     */
    override val route: String = baseRoute

    /**
     * Every dependency below is looked up in the container returned by scopeHolder(), so this
     * screen only works inside a scope that provides all of them.
     */
    @Composable
    override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        // resultRecipientExplorer receives String results sent back from
        // FileExplorerScreenDestination, and resultRecipientPermission the permission screen's
        // Boolean result.
        SpecificMediaGroupScreen(
            navigator = navScope,
            resultRecipientExplorer = rememberParams<FileExplorerScreenDestination, String>(backStackEntry, FileExplorerScreenDestination),
            viewModel = dependencies.resolve(MediaGroupsVM::class),
            windowSize = dependencies.resolve(WindowSize::class),
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class),
            resultRecipientPermission = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
            adEvents = dependencies.resolve(Flow::class),
            bannerData = dependencies.resolve(BannerData::class),
            bannerAdDisplayer = dependencies.resolve(BannerAdDisplayer::class),
        )
    }
}
