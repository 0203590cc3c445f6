/*
 * Shows the permission screen inside banner-ad content and passes the required and optional
 * permission types to the provider. The provider's granted flag goes to permissionsResult
 * unchanged.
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
fun PermissionScreen(
    requiredPermissionTypeArray: List<PermissionType>,
    permissionTypes: List<PermissionType> = emptyList(),
    type: AppType = AppType.NETWORK,
    screenProvider: PermissionScreenProvider,
    permissionsResult: (Boolean) -> Unit,
    bannerData: BannerData,
) {
    // The cast fails at runtime when the composition provides no current Activity.
    val activity = LocalActivity.current as Activity

    ContentWithBannerAd(bannerData = bannerData) {
        // toList() passes copies of both lists. The optional list defaults to empty, so omitting
        // it requests only the required permissions.
        screenProvider.show(
            requiredPermissionTypeArray.toList(),
            permissionTypes.toList(),
            type,
            activity
        ) { granted ->
            permissionsResult(granted)
        }
    }
}
