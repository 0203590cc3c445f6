package app.destinations

import app.source.ItemSource
import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.consent.ConsentScreen
import app.navigation.scope.DependencyContainer
import kotlinx.coroutines.flow.Flow
import app.ui.components3.WindowSize
import app.navigation5.NavBackStackEntry
import app.navigation.result.resultRecipient

/**
 * Destination object for the 'consent_screen' screen
 */
object ConsentScreenDestination : EdgeToEdgeApplier {
    /**
     * Base route of this screen
     */
    override val screenName: String = "consent_screen"

    /**
     * Route of this screen; the screen takes no arguments, so it equals [screenName]
     */
    override val route: String = screenName

    @Composable
    override fun NavBackStackEntry<Unit>.show() {
        // The cast throws ClassCastException if the scope holder is not a DependencyContainer.
        val dependencies = scopeHolder() as DependencyContainer
        // navArgs here is a Boolean result recipient fed by BooleanResultDestination, not a screen
        // argument. It uses the boxed Boolean class so the result type is an object type.
        ConsentScreen(
            windowSize = dependencies.resolve(WindowSize::class, false),
            navScope = navScope(),
            navArgs = resultRecipient(
                backStackEntry(), BooleanResultDestination::class.java, Boolean::class.javaObjectType
            ),
            flow = dependencies.resolve(Flow::class, false),
            bannerData = dependencies.resolve(BannerData::class, false),
            itemSource = dependencies.resolve(ItemSource::class, false),
        )
    }
}
