/*
 * Shows the provider's permission screen inside a banner-ad container for the current activity,
 * turning the permission arrays into lists and splitting the screen's single true/false result
 * into separate granted and rejected callbacks.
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
fun EmptyPermissionScreen(
    screenProvider: PermissionScreenProvider,
    requiredPermissionTypeArray: Array<PermissionType>,
    optionalPermissionTypeArray: Array<PermissionType>? = null,
    type: AppType? = AppType.CONTACTS,
    bannerData: BannerData,
    onGranted: () -> Unit,
    onRejected: () -> Unit
) {
    // Must resolve to a non-null Activity; any other value makes this cast throw before anything
    // is drawn.
    val topActivity = ActivityHolder.localActivity().current as Activity

    ContentWithBannerAd(bannerData = bannerData) {
        // A null optional array is passed on as an empty list, so the provider never gets null
        // there.
        screenProvider.Screen(
            requiredPermissionList = requiredPermissionTypeArray.toList(),
            optionalPermissionList = optionalPermissionTypeArray?.toList().orEmpty(),
            appType = type,
            activity = topActivity,
            permissionsResult = { success ->
                if (success) {
                    onGranted()
                } else {
                    onRejected()
                }
            }
        )
    }
}
