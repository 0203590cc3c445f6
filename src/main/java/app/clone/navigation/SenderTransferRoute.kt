package app.clone.navigation

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads.events.bind as ObserveViewModel
import app.layout.WindowSize
import app.source.FullScreenAdDisplayer
import com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreen
import com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import kotlin.reflect.typeOf
import app.clone.navigation.AdEventFlow as f_2

/** The old phone's sending screen; its route carries the chosen categories as JSON (ListNavTypes.listNavType). */
fun NavGraphBuilder.senderTransferDestination(
    effects: f_2,
    navController: NavHostController,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    loadState: LoadState,
    adViewReadyHandler: (String, ViewGroup) -> Unit,
) {
    composable<CloneRoute.SenderTransferring>(typeMap = mapOf(typeOf<List<CapabilityInfo>>() to ListNavTypes.listNavType)) {
        SenderTransferScreenRoute(effects, navController, windowSize, fullScreenAdDisplayer, bannerData, loadState, adViewReadyHandler)
    }
}

@Composable
private fun SenderTransferScreenRoute(
    effects: f_2,
    navController: NavHostController,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    loadState: LoadState,
    adViewReadyHandler: (String, ViewGroup) -> Unit,
) {
    val vm: SenderTransferringDataScreenViewModel = hiltViewModel()
    ObserveViewModel(vm, effects)
    SenderTransferringDataScreen(
        windowSize = windowSize,
        vm = vm,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        bannerData = bannerData,
        navigateTo = { navController.navigate(it) },
        loadState = loadState,
        // The sending screen's native ad has a placement of its own, as the receiving screen's has.
        onNativeAdViewReady = { adView -> adViewReadyHandler("cl_native_snd_ad", adView) },
    )
}
