package destinations

import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import app.source.ItemSource
import battery.usage.BatteryUsage
import app.ui.components3.WindowSize

object BatteryUsageDestination : Destination {

    override val route = "battery_usage"

    /**
     * Reuses route unchanged, since the route has no argument placeholders.
     */
    override val navRoute = route

    @Composable
    override fun qb0.c_2.Content() {
        // Throws ClassCastException unless h() is an ob0.c_2.
        val container = h() as ob0.c_2
        BatteryUsage(
            windowSize = container.f(WindowSize::class, false),
            navScope = g(),
            bannerData = container.f(BannerData::class, false),
            itemSource = container.f(ItemSource::class, false),
        )
    }
}
