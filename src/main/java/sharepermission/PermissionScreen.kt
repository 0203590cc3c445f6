/*
 * Shows a permission request screen inside a banner-ad layout and hands the UI to the given
 * provider. The provider gets the required and optional permission types, the app type and the
 * current activity. It reports its Boolean result through a callback that navigates back with that
 * value.
 */
package sharepermission

import activity.ActivityHolder
import ad.controller.ContentWithBannerAd
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ads.banner.BannerData
import app.navigation.result.ResultBackNavigator
import com.zalrozo.beam.resources.model.AppType
import provider.PermissionScreenProvider
import com.zalrozo.permission.api.model.PermissionType

@Composable
fun PermissionScreen(
    permissionTypes: List<PermissionType>,
    permissionsList: List<PermissionType>? = null,
    type: AppType? = AppType.SHARE,
    resultBackNavigator: ResultBackNavigator<Boolean>,
    screenProvider: PermissionScreenProvider,
    bannerData: BannerData,
) {
    // The cast throws if the composition local does not hold an Activity, so this screen needs an
    // Activity host.
    val activity = ActivityHolder.localActivity.current as Activity
    ContentWithBannerAd(bannerData = bannerData) {
        // Remembered per navigator, so recompositions pass the same lambda to Content and make a
        // new one only when resultBackNavigator changes.
        val onNavigateBackWithResult = remember(resultBackNavigator){ { saved: Boolean ->
            resultBackNavigator.navigateBackWithResult(saved)
        }}
        screenProvider.Content(
            permissionTypeArray = permissionTypes,
            optionalPermissionTypes = permissionsList ?: emptyList(),
            appType = type,
            activity = activity,
            permissionsResult = onNavigateBackWithResult
            )
    }
}
