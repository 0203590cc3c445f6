package destinations

import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.status.BatteryStatus
import app.source.ItemSource
import app.ui.components3.WindowSize

object BatteryStatusDestination : Destination {

    override val route = "battery_status"

    /**
     * Same string as route, since this route has no arguments.
     */
    override val navRoute = route

    @Composable
    override fun qb0.c_2.Content() {
        // Throws ClassCastException unless h() is an ob0.c_2.
        val container = h() as ob0.c_2
        BatteryStatus(
            windowSize = container.f(WindowSize::class, false),
            navScope = g(),
            bannerData = container.f(BannerData::class, false),
            itemSource = container.f(ItemSource::class, false),
        )
    }
}
