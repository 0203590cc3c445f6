/*
 * Maps the battery_consent route to the battery consent screen, which gets its window size, banner
 * data and banner ad displayer from the destination's dependency container. It also gets a
 * navigator over the current controller and back-stack entry, and a recipient for the Boolean that
 * PermissionDestination sends back.
 */
package destinations

import androidx.compose.runtime.Composable
import app.navigation.scope.NavControllerScope
import app.navigation.result.ResultRecipient
import app.navigation.result.resultRecipient
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.consent.BatteryConsent
import app.source.BannerAdDisplayer
import window.WindowSize

object BatteryConsentDestination : Destination {

    override val route = "battery_consent"

    /**
     * The route has no argument placeholders, so the navigation route is the same string.
     */
    override val navRoute = route

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The cast throws ClassCastException if the dependencies are not the library's container.
        val container = buildDependencies()
        // Each require call looks up one dependency by its type.
        BatteryConsent(
            windowSize = container.require<WindowSize>(),
            navigator = NavControllerScope(navController, navBackStackEntry),
            bannerData = container.require<BannerData>(),
            // receives the Boolean result sent back from PermissionDestination
            resultRecipient = resultRecipient(navBackStackEntry, PermissionDestination::class, DestinationsBooleanNavType)
                    as ResultRecipient<Boolean>,
            bannerAdDisplayer = container.require<BannerAdDisplayer>(),
        )
    }
}
