package app.clone.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import app.ads.banner.BannerData
import app.clone.ApkSelectionBindings
import app.navigation.result.ResultBackNavigator
import app.navigation.result.resultBackNavigator
import app.selection.screens.APKSelectionScreen
import app.ui.components3.WindowSize
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel

/**
 * The old phone's app picker, on the dashboard's own view model (the one of the dashboard's entry below it), so the
 * picks are the dashboard's; leaving it tells the dashboard (true) to take the picked apps under Apps.
 */
internal fun NavGraphBuilder.apkSelectionDestination(
    navController: NavHostController,
    windowSize: WindowSize,
    bannerData: BannerData,
) {
    composable<CloneRoute.ApkSelection> { entry ->
        val dashboardEntry = remember(entry) { navController.getBackStackEntry<CloneRoute.PrireTor>() }
        val viewModel: SenderDashboardViewModel = hiltViewModel(dashboardEntry)
        val context = LocalContext.current
        LaunchedEffect(viewModel) { ApkSelectionBindings.offerInstalledApps(viewModel, context) }
        @Suppress("UNCHECKED_CAST")
        val resultBackNavigator = resultBackNavigator(CloneRoute.ApkSelection::class, NavType.BoolType, navController, entry)
            as ResultBackNavigator<Boolean>
        APKSelectionScreen(windowSize = windowSize, viewModel = viewModel, bannerData = bannerData, resultBackNavigator = resultBackNavigator)
    }
}
