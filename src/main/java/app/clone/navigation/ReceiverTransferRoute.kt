/*
 * Renders the receiving screen of a transfer: renderReceiverScreen takes a
 * ReceiverTransferringDataScreenViewModel from Hilt, binds it to the AdEventFlow, and builds
 * ReceiverTransferringDataScreen from the stored layout, ad and load-state values. Its two
 * native-ad callbacks are wrapped so the constructor's handlers always receive the literal
 * "cl_native_rec_ad", while retries go straight to retryHandler.
 */
package app.clone.navigation

import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.source.FullScreenAdDisplayer
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads.events.bind as ObserveViewModel
import app.layout.WindowSize
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreen
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import app.clone.navigation.AdEventFlow as f_2

class ReceiverTransferRoute(
    private val effects: f_2,
    private val navController: NavHostController,
    private val windowSize: WindowSize,
    private val fullScreenAdDisplayer: FullScreenAdDisplayer,
    private val bannerData: BannerData,
    private val loadState: LoadState,
    private val adReadyHandler: (String) -> Unit,
    private val retryHandler: () -> Unit,
    private val adViewReadyHandler: (String, ViewGroup) -> Unit
) {

    @Composable
    fun renderReceiverScreen(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // hiltViewModel ties the view model to this back stack entry, so recompositions reuse the
        // same instance.
        val vm: ReceiverTransferringDataScreenViewModel = hiltViewModel()
        ObserveViewModel(vm, effects)
        ReceiverTransferringDataScreen(
            windowSize = windowSize,
            vm = vm,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            navigateTo = navController::navigate,
            loadState = loadState,
            onNativeAdReady = { onNativeAdReady(adReadyHandler) },
            retryNativeAd = retryHandler,
            onNativeAdViewReady = { adView -> onNativeAdViewReady(adViewReadyHandler, adView) }
        )
    }

    /**
     * Reports only the fixed literal, the same one onNativeAdViewReady sends, so both handlers
     * receive one identifier for this screen.
     */
    private fun onNativeAdReady(
        adReadyHandler: (String) -> Unit
    ) {
        adReadyHandler("cl_native_rec_ad")
    }

    /**
     * Forwards the ViewGroup from the screen unchanged, paired with that same literal.
     */
    private fun onNativeAdViewReady(
        adViewReadyHandler: (String, ViewGroup) -> Unit,
        adView: ViewGroup
    ) {
        adViewReadyHandler(
            "cl_native_rec_ad", adView
        )
    }
}
