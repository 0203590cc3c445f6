/*
 * Maps the battery_status route to the battery status screen. The screen gets a navigator over the
 * current controller and back-stack entry, along with the window size, banner data and banner ad
 * displayer, each looked up by type in the destination's dependency container.
 */
package destinations

import androidx.compose.runtime.Composable
import app.navigation.scope.NavControllerScope
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.status.BatteryStatus
import app.source.BannerAdDisplayer
import window.WindowSize

object BatteryStatusDestination : Destination {

    override val route = "battery_status"

    /**
     * The route has no argument placeholders, so the navigation route is the route string itself.
     */
    override val navRoute = route

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Throws ClassCastException unless the dependencies are the library's container.
        val container = buildDependencies()
        BatteryStatus(
            windowSize = container.require<WindowSize>(),
            navigator = NavControllerScope(navController, navBackStackEntry),
            bannerData = container.require<BannerData>(),
            bannerAdDisplayer = container.require<BannerAdDisplayer>(),
        )
    }
}
