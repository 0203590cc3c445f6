/*
 * Maps the battery_life route to the battery life screen. The screen gets a navigator over the
 * current controller and back-stack entry, plus the window size, banner data and banner ad
 * displayer, each looked up by type in the dependency container.
 */
package destinations

import androidx.compose.runtime.Composable
import app.navigation.scope.NavControllerScope
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.life.BatteryLife
import app.source.BannerAdDisplayer
import window.WindowSize

object BatteryLifeDestination : Destination {

    override val route = "battery_life"

    /**
     * The route has no argument placeholders, so the navigation route is the route string itself.
     */
    override val navRoute = route

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val container = buildDependencies()
        val navigator = NavControllerScope(navController, navBackStackEntry)
        BatteryLife(
            navigator = navigator,
            windowSize = container.require<WindowSize>(),
            bannerData = container.require<BannerData>(),
            bannerAdDisplayer = container.require<BannerAdDisplayer>(),
        )
    }
}
