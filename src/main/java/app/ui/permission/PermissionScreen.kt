/*
 * Shows the provider's permission screen inside a banner-ad container, taking lists instead of
 * arrays and handing the screen's result straight to the caller as one Boolean, true meaning
 * success.
 */
package app.ui.permission

import android.app.Activity
import androidx.compose.runtime.Composable
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import e.ActivityHolder
import sv.PermissionScreenProvider
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData

@Composable
fun PermissionScreen(
    requiredPermissionTypeArray: List<PermissionType>,
    optionalPermissionTypeArray: List<PermissionType> = emptyList(),
    type: AppType? = AppType.CONTACTS,
    screenProvider: PermissionScreenProvider,
    permissionsResult: (Boolean) -> Unit,
    bannerData: BannerData
) {
    // The current activity must be a non-null Activity, or this cast throws.
    val topActivity = ActivityHolder.localActivity().current as Activity

    ContentWithBannerAd(bannerData = bannerData) {
        // Optional permissions default to an empty list when the caller leaves them out.
        screenProvider.Screen(
            requiredPermissionList = requiredPermissionTypeArray.toList(),
            optionalPermissionList = optionalPermissionTypeArray.toList(),
            appType = type,
            activity = topActivity,
            permissionsResult = { success -> permissionsResult(success) }
        )
    }
}
