package destinations

import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.battery.optimizer.ui.consent.BatteryConsent
import app.source.ItemSource
import app.ui.components3.WindowSize

object BatteryConsentDestination : Destination {

    override val route = "battery_consent"

    override val navRoute = route

    @Composable
    override fun qb0.c_2.Content() {
        // The cast throws ClassCastException if h() returns anything other than ob0.c_2.
        val container = h() as ob0.c_2
        // javaObjectType passes the boxed java.lang.Boolean class, not the primitive boolean
        // class.
        BatteryConsent(
            windowSize = container.f(WindowSize::class, false),
            navScope = g(),
            bannerData = container.f(BannerData::class, false),
            // receives the Boolean result sent back from ConsentResultDestination
            params = pb0.d_2.d(
                a(),
                ConsentResultDestination::class.java,
                Boolean::class.javaObjectType,
            ),
            itemSource = container.f(ItemSource::class, false),
        )
    }
}
