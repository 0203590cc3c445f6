package destinations

import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.life.BatteryLife
import app.source.ItemSource
import app.ui.components3.WindowSize

object BatteryLifeDestination : Destination {

    override val route = "battery_life"

    /**
     * navRoute is the same plain string as route, with no argument placeholders.
     */
    override val navRoute = route

    @Composable
    override fun qb0.c_2.Content() {
        val container = h() as ob0.c_2
        // Read once here and handed to BatteryLife.
        val navScope = g()
        BatteryLife(
            navScope = navScope,
            windowSize = container.f(WindowSize::class, false),
            bannerData = container.f(BannerData::class, false),
            itemSource = container.f(ItemSource::class, false),
        )
    }
}
