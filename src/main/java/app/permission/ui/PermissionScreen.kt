/*
 * Shows the permission screen inside a banner-ad container and sends the screen's result back
 * through the back navigator.
 */
package app.permission.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.source.BannerAdDisplayer
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import ad.controller.ContentWithBannerAd
import navigation.BackNavigator
import screens.PermissionScreenProvider

@Composable
fun Permission(
    requiredPermissionTypeArray: Array<PermissionType>,
    permissionTypes: Array<PermissionType>? = null,
    type: AppType = AppType.BATTERY,
    resultBackNavigator: BackNavigator,
    screenProvider: PermissionScreenProvider,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    // The composable must be hosted by an Activity, because this cast fails for any other context.
    val context = LocalContext.current as Activity
    // Starts as false, so the banner stays hidden until the visibility flow emits.
    val showBanner by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)
    // The banner shows only when both flags are true: showBannerAd true with visibility false
    // hides it.
    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = showBanner && bannerData.showBannerAd)
    ) {
        // A null permissionTypes is passed on as an empty list.
        screenProvider.show(
            requiredPermissionTypeArray.toList(),
            permissionTypes?.toList() ?: emptyList(),
            type,
            context
        ) {
            resultBackNavigator.navigateBack(it)
        }
    }
}
