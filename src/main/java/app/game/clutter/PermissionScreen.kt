/*
 * Shows the permission flow supplied by a PermissionScreenProvider inside a banner-ad wrapper. It
 * collects the banner's visibility flow with lifecycle awareness and shows the banner only when
 * that flow reports ready and the given BannerData also allows it. The permission arrays are
 * turned into lists and passed to the provider along with the app type and the hosting Activity.
 * Whatever result the provider reports is passed straight back through the BackNavigator.
 */
package app.game.clutter

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.source.BannerAdDisplayer
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import navigation.BackNavigator
import permission.PermissionScreenProvider

@Composable
public fun PermissionScreen(
  requiredPermissionTypeArray: Array<PermissionType>,
  otherPermissionTypeArray: Array<PermissionType>? = null,
  appType: AppType? = AppType.STORAGE,
  resultBackNavigator: BackNavigator,
  screenProvider: PermissionScreenProvider,
  bannerData: BannerData,
  bannerAdDisplayer: BannerAdDisplayer
) {

  // Starts at false, so the banner stays hidden until the flow emits. Collection pauses while the
  // lifecycle is below STARTED.
  val adDisplayerState = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)

  // Reading the State's value here makes this composable recompose whenever banner visibility
  // changes.
  val isPopupAdLoaded = adDisplayerState.isBannerAdReady()

  // The hosting context must be an Activity, because the cast throws for any other context.
  val context = LocalContext.current as Activity
  // For example, if showBannerAd is true but the flow has not yet emitted, showBannerAd becomes
  // true && false, which is false, and no banner is shown.
  ContentWithBannerAd(
    bannerData = bannerData.copy(
      showBannerAd = isPopupAdLoaded && bannerData.showBannerAd
    )
  ) {
    // A null otherPermissionTypeArray is passed as an empty list, so the provider never receives
    // null.
    screenProvider.Content(
      requiredPermissionTypeArray.toList(),
      otherPermissionTypeArray?.toList() ?: emptyList(),
      appType,
      context,
    ) {
      // Returns the provider's result to the previous destination.
      resultBackNavigator.navigateBack(it)
    }
  }
}

private fun State<Boolean>.isBannerAdReady() = value
