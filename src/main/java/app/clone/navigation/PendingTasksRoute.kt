/*
 * Renders the pending-tasks destination: renderPendingScreen takes a PendingTasksVM from Hilt,
 * calls ObserveViewModel with it and the AdEventFlow, and builds PendingTasksScreen from the
 * stored window size and ad objects. Plain navigation goes to the NavHostController's navigate,
 * while the screen's back-or-continue action runs handleBackOrContinue.
 */
package app.clone.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.source.FullScreenAdDisplayer
import app.ads.banner.BannerData
import app.common.ObserveViewModel
import app.layout.WindowSize
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksScreen
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksVM
import app.clone.navigation.AdEventFlow as f_2

class PendingTasksRoute(
    private val effects: f_2,
    private val navController: NavHostController,
    private val windowSize: WindowSize,
    private val fullScreenAdDisplayer: FullScreenAdDisplayer,
    private val bannerData: BannerData,
    private val onBack: () -> Unit
) {

    @Composable
    fun renderPendingScreen(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Scoped by hiltViewModel to the current back stack entry, so recompositions reuse one
        // instance.
        val vm: PendingTasksVM = hiltViewModel()
        ObserveViewModel(vm, effects)
        PendingTasksScreen(
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            vm = vm,
            navigateTo = navController::navigate,
            handleBackOrContinue = {
                handleBackOrContinue(
                    navController,
                    onBack
                )
            }
        )
    }

    /**
     * Decides by the result of navController.N(): null runs the onBack given to the constructor,
     * and any other value calls navController.d0() and skips onBack.
     */
    private fun handleBackOrContinue(
        navController: NavHostController,
        onBack: () -> Unit
    ) {
        val currentRoute = navController.N()

        if (currentRoute == null) {
            onBack()
        } else {
            navController.d0()
        }
    }
}
