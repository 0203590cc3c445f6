package app.destinations

import app.source.BannerAdDisplayer
import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.consent.ConsentScreen
import kotlinx.coroutines.flow.Flow
import layout.WindowSize
import scope.DestinationScope

/**
 * Destination object for the 'consent_screen' screen
 */
object ConsentScreenDestination : EdgeToEdgeApplier {
    /**
     * Base route of this screen
     */
    override val baseRoute: String = "consent_screen"

    /**
     * Route of this screen; the screen takes no arguments, so it equals [baseRoute]
     */
    override val route: String = baseRoute

    @Composable
    override fun DestinationScope.Content() {
        val dependencies = asDependencyContainer()
        // The permission screen sends back whether the storage permission was granted.
        ConsentScreen(
            windowSize = dependencies.resolve(WindowSize::class),
            navigator = destinationsNavigator,
            resultRecipient = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination),
            adEvents = dependencies.resolve(Flow::class) as Flow<Any>,
            bannerData = dependencies.resolve(BannerData::class),
            bannerAdDisplayer = dependencies.resolve(BannerAdDisplayer::class),
        )
    }
}
