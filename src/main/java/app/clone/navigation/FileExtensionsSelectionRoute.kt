package app.clone.navigation

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import app.ads.banner.BannerData
import app.navigation.result.ResultBackNavigator
import app.navigation.result.resultBackNavigator
import app.ui.components3.WindowSize
import com.zalrozo.beam.clone.presentation.sender_dashboard.CustomFilesTypesSelectionScreen
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import navigation.ResultNavigator

/**
 * The old phone's file-type picker, on the dashboard's own view model (the one of the dashboard's entry below it), so
 * the picks are the dashboard's; leaving it tells the dashboard whether any type is picked (true: Files takes them).
 */
internal fun NavGraphBuilder.fileExtensionsSelectionDestination(
    navController: NavHostController,
    windowSize: WindowSize,
    bannerData: BannerData,
) {
    composable<CloneRoute.FileExtensionsSelection> { entry ->
        val dashboardEntry = remember(entry) { navController.getBackStackEntry<CloneRoute.PrireTor>() }
        val viewModel: SenderDashboardViewModel = hiltViewModel(dashboardEntry)
        @Suppress("UNCHECKED_CAST")
        val resultBackNavigator = resultBackNavigator(CloneRoute.FileExtensionsSelection::class, NavType.BoolType, navController, entry)
            as ResultBackNavigator<Boolean>
        CustomFilesTypesSelectionScreen(
            viewModel = viewModel,
            resultNavigator = remember(resultBackNavigator) { ResultNavigator(resultBackNavigator) },
            windowSize = windowSize,
            bannerData = bannerData,
            navigate = { navController.navigate(it) },
        )
    }
}
