/*
 * Hosts a fragment-based layout inside a banner-ad wrapper and forwards the enabled, expanded and
 * title arguments to the hosted fragment. The banner shows only when the displayer's visibility
 * flow and the incoming banner data both allow it.
 */
package navigation

import ad.controller.ContentWithBannerAd
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.account.ModuleType
import app.ads.banner.BannerData
import app.binding.LayoutContainerBinding
import app.source.BannerAdDisplayer
import app.ui.binding.BaseFragment

@Composable
fun SubscriptionScreen(
    enabled: Boolean = false,
    expanded: Boolean = true,
    title: String = ModuleType.BATTERY.key,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer
) {
    // The flow is collected only while the lifecycle is active. It starts at false, so the banner
    // stays hidden until the first emission.
    val showBanner = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false).value && bannerData.showBannerAd

    // copy keeps every other banner field as passed in.
    ContentWithBannerAd(
        bannerData = bannerData.copy(
            showBannerAd = showBanner
        )
    ) {
        // The update block runs again on recomposition, so changed arguments reach the fragment
        // each time.
        AndroidViewBinding(LayoutContainerBinding::inflate) {
            fragmentContainerView.getFragment<BaseFragment>().apply {
                onEnabledChanged(enabled)
                onExpandedChanged(expanded)
                onTitleChanged(title)
            }
        }
    }
}
