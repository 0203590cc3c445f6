package tests.clone

import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.clone.navigation.CloneTransferNavigation
import app.source.FullScreenAdDisplayer
import app.ui.components3.rememberWindowSize
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import fullscreenad.FullScreenAdHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import transfer.TransferStartRoute

/** The old phone's transfer activity, its graph composed as the activity does, with the graph's controller kept. */
internal fun openOldPhoneGraph(): Pair<CloneTransferActivity, NavHostController> {
    val activity = Robolectric.buildActivity(CloneTransferActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), CloneTransferActivity::class.java).putExtra("transfer_start_route_name", TransferStartRoute.SOURCE))
        .setup().get()
    lateinit var nav: NavHostController
    activity.setContent {
        nav = rememberNavController()
        CloneTransferNavigation(
            navController = nav, transferStartRoute = TransferStartRoute.SOURCE, permissionScreenProvider = activity.permissionScreenProvider,
            navigator = activity.fullScreenAdManager as FullScreenAdDisplayer, windowSizeClass = rememberWindowSize(activity),
            fullScreenAdState = (activity.fullScreenAdManager as FullScreenAdHelper).fullScreenAdState(),
            onHandleNativeAd = { _, _ -> }, onDestroyBannerAd = {}, onLoadNativeAd = {}, state = LoadState.Idle.INSTANCE,
            bannerData = BannerData(false, activity.adAnalyticsEvent, AdModule.CLONE, activity.impressionEvent, "", 0L), onFinish = activity::finish,
        )
    }
    shadowOf(Looper.getMainLooper()).idle()
    return activity to nav
}
