package app.clone.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.source.FullScreenAdDisplayer
import app.ads.banner.BannerData
import app.ads.events.bind as ObserveViewModel
import app.layout.WindowSize
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreen
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel
import app.clone.navigation.AdEventFlow as f_2

/**
 * Holds what the completed-transfer destination needs; unlike the receiving route it takes no
 * native-ad handlers or load state.
 */
class CompletedTransferRoute(
    private val effects: f_2,
    private val navController: NavHostController,
    private val windowSize: WindowSize,
    private val fullScreenAdDisplayer: FullScreenAdDisplayer,
    private val bannerData: BannerData
) {

    @Composable
    fun renderCompletedScreen(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Scoped to this back stack entry by Hilt, so recomposition reuses the same view model.
        val vm: CompletedDataScreenViewModel = hiltViewModel()
        ObserveViewModel(vm, effects)

        // The screen gets only a bound navigate reference, never the controller itself.
        CompletedDataScreen(
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            vm = vm,
            navigateTo = navController::navigate
        )
    }
}
