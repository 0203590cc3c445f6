package app.destinations

import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_groups.JalneRoVM
import app.navigation.scope.DependencyContainer
import kotlinx.coroutines.flow.Flow
import app.ui.components3.WindowSize
import jalnero.screen.SpecificMediaGroupScreen
import app.navigation5.NavBackStackEntry
import app.navigation.result.resultRecipient

/**
 * Destination object for the 'specific_media_group_screen' screen
 */
object SpecificMediaGroupScreenDestination : EdgeToEdgeApplier {
    /**
     * Base route of this screen
     */
    override val screenName: String = "specific_media_group_screen"

    /**
     * Route of this screen; the screen takes no arguments, so it equals [screenName]
     */
    override val route: String = screenName

    /**
     * Every dependency below is looked up in the container returned by scopeHolder(), so this
     * screen only works inside a scope that provides all of them.
     */
    @Composable
    override fun NavBackStackEntry<Unit>.show() {
        // The cast throws ClassCastException if the scope holder is not a DependencyContainer.
        val dependencies = scopeHolder() as DependencyContainer
        // navArgs receives String results sent back from FileExplorerScreenDestination, and
        // booleanResultRecipient receives Boolean results from BooleanResultDestination. The boxed
        // Boolean class is used so the result type is an object type, not primitive boolean.
        SpecificMediaGroupScreen(
            navScope = navScope(),
            navArgs = resultRecipient(backStackEntry(), FileExplorerScreenDestination::class.java, String::class.java),
            viewModel = dependencies.resolve(JalneRoVM::class, false),
            windowSize = dependencies.resolve(WindowSize::class, false),
            fullScreenAdDisplayer = dependencies.resolve(FullScreenAdDisplayer::class, false),
            booleanResultRecipient = resultRecipient(
                backStackEntry(), BooleanResultDestination::class.java, Boolean::class.javaObjectType
            ),
            flow = dependencies.resolve(Flow::class, false),
            bannerData = dependencies.resolve(BannerData::class, false),
            itemSource = dependencies.resolve(ItemSource::class, false),
        )
    }
}
