/*
 * Draws the permission screen inside a banner-ad layout. It takes the current activity from
 * ActivityHolder's composition local. It then hands the screen provider both permission arrays as
 * lists, the app type, and a callback that navigates back with a Boolean result.
 */
package permission

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import activityholder.ActivityHolder
import app.navigation.result.ResultBackNavigator
import ad.controller.ContentWithBannerAd
import screenprovider.PermissionScreenProvider
import app.ads.banner.BannerData

@Composable
fun PermissionsScreen(
    permissionTypeArray: Array<PermissionType>,
    types: Array<PermissionType>? = null,
    appType: AppType = AppType.CLONE,
    resultBackNavigator: ResultBackNavigator<Boolean>,
    screenProvider: PermissionScreenProvider,
    bannerData: BannerData,
) {
    // If the local holds null or anything that is not an Activity, this cast throws during
    // composition.
    val activity = ActivityHolder.localActivity.current as Activity

    // Keying remember on resultBackNavigator keeps the same callback across recompositions, and a
    // new one is made only when the navigator changes.
    ContentWithBannerAd(bannerData = bannerData) {
        // The screen provider draws the shared permission screen. A null types array becomes an
        // empty list.
        screenProvider.ShowScreen(
            permissionTypeArray.toList(), types?.toList().orEmpty(),
            appType,
            activity,
            remember(resultBackNavigator) { { data: Boolean -> resultBackNavigator.navigateBackWithResult(data) } })
    }
}
