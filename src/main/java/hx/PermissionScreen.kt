/*
 * Shows a permission request screen inside a banner-ad layout. It reads the current activity, then
 * passes the required and optional permission types, the app type and that activity to the given
 * screen provider. The provider's Boolean result is passed on unchanged to the caller.
 */
package hx

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import sv.PermissionScreenProvider
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData

@Composable
fun PermissionScreen(
    requiredPermissionTypeArray: List<PermissionType>,
    optionalPermissionTypes: List<PermissionType> = emptyList(),
    appType: AppType = AppType.NETWORK,
    screenProvider: PermissionScreenProvider,
    permissionsResult: (Boolean) -> Unit,
    bannerData: BannerData
) {
    // The cast fails at runtime if the composable is not hosted in an Activity.
    val activity = LocalActivity.current as Activity

    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            screenProvider.Content(
                permissionTypeArray = requiredPermissionTypeArray.toList(),
                optionalPermissionTypes = optionalPermissionTypes.toList(),
                appType = appType,
                activity = activity,
                permissionsResult = { permissionsResult(it) }
            )
        }
    )
}
