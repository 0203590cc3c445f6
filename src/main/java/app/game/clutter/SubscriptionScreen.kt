/*
 * Hosts a BaseFragment from an inflated layout binding inside a banner-ad wrapper. The banner is
 * shown only when the lifecycle-collected visibility flow and bannerData.showBannerAd are both
 * true. The enabled, expanded and title parameters are pushed into the fragment from the binding's
 * update block.
 */
package app.game.clutter

import ad.controller.ContentWithBannerAd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.account.ModuleType
import app.binding.FragmentContainerBinding as LayoutContainerBinding
import app.ads.banner.BannerData
import app.source.BannerAdDisplayer
import app.ui.binding.BaseFragment

@Composable
fun SubscriptionScreen(
  enabled: Boolean = false,
  expanded: Boolean = true,
  title: String = ModuleType.STORAGE.key,
  bannerAdDisplayer: BannerAdDisplayer,
  bannerData: BannerData
) {
  // Starts at false, so no banner appears before the flow's first emission.
  val adDisplayerState = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)

  val isPopupAdLoaded = adDisplayerState.isBannerAdReady()

  ContentWithBannerAd(
    bannerData = bannerData.copy(
      showBannerAd = isPopupAdLoaded && bannerData.showBannerAd
    )
  ) {
    // The update lambda runs after inflation and again on recomposition, so changed parameter
    // values reach the same fragment again.
    AndroidViewBinding(LayoutContainerBinding::inflate) {
      // Takes the fragment hosted by the container view and treats it as a BaseFragment.
      val baseFragment: BaseFragment =
        fragmentContainerView.getFragment()
      baseFragment.onEnabledChanged(enabled)
      baseFragment.onExpandedChanged(expanded)
      baseFragment.onTitleChanged(title)
    }
  }
}

private fun State<Boolean>.isBannerAdReady() = value
