/*
 * Shows the permission screen inside banner-ad content and turns its single boolean result into
 * one of two callbacks: onGranted when permission is granted, onRejected otherwise. The array
 * arguments are converted to lists before they reach the provider.
 */
package app.permission

import android.app.Activity
import ad.controller.ContentWithBannerAd
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import app.ads.banner.BannerData
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import permissions.PermissionScreenProvider

@Composable
fun EmptyPermissionScreen(
    screenProvider: PermissionScreenProvider,
    requiredPermissionTypeArray: Array<PermissionType>,
    permissionTypeArray: Array<PermissionType>? = null,
    type: AppType = AppType.NETWORK,
    bannerData: BannerData,
    onGranted: () -> Unit,
    onRejected: () -> Unit,
) {

    // The cast fails at runtime when the composition provides no current Activity.
    val activity = LocalActivity.current as Activity

    ContentWithBannerAd(bannerData = bannerData) {
        // A null optional array becomes an empty list, so the provider always receives a list.
        screenProvider.show(
            requiredPermissionTypeArray.toList(),
            permissionTypeArray?.toList() ?: emptyList(),
            type,
            activity
        ) { granted ->
            if (granted) onGranted.invoke() else onRejected.invoke()
        }
    }

}
