/*
 * Builds the share feature's navigation host and registers one destination for each ShareRoute
 * type. ShareNavigation creates a NavHost on the given controller, which starts at Home unless
 * told otherwise. It then hands the host's graph builder to buildNavGraph, along with the shared
 * window size, banner data, ad event flow and file sharer. Each destination resolves its own
 * inputs: view-model screens get a Hilt view model and call bindEvents with the ad events, while
 * Permission and ImagePreview decode their arguments from the typed route. The same controller
 * drives the host and is passed to the screens that navigate.
 */
package share.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.NavType
import adevent.AdConfigurationEvent
import app.navigation.result.ResultBackNavigator
import androidx.navigation.toRoute
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.Flow
import app.ads.banner.BannerData
import com.zalrozo.beam.share.presentation.consent.ConsentViewModel
import com.zalrozo.beam.share.presentation.history.HistoryViewModel
import com.zalrozo.beam.share.presentation.history.historyScreenNew
import com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel
import com.zalrozo.beam.share.presentation.home.BeamHomeScreen as beamHomeScreen
import app.consent.ui.ConsentScreen
import app.ads.events.bind as bindEvents
import app.share.FileSharer
import app.navigation.result.resultBackNavigator as rememberRouteResult
import permission.PermissionScreenProvider
import sharepermission.PermissionScreen
import app.preview2.ImagePreview as ImagePreviewScreen
import window.WindowSize

@Composable
fun ShareNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    permissionScreenProvider: PermissionScreenProvider,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    fileNavigator: FileSharer,
    windowSize: WindowSize,
    startDestination: ShareRoute = ShareRoute.Home,
    adEvents: Flow<AdConfigurationEvent>,
    bannerData: BannerData
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // The NavHost lambda runs with NavGraphBuilder as receiver, so this is passed as builder,
        // letting the graph be declared outside this composable.
        buildNavGraph(
            adEvents = adEvents,
            windowSize = windowSize,
            navController = navController,
            bannerData = bannerData,
            fileNavigator = fileNavigator,
            permissionScreenProvider = permissionScreenProvider,
            builder = this
        )
    }
}

/**
 * Destinations are added by route class, so only the route types registered here can be navigated
 * to; navigating to any other ShareRoute is rejected by the controller.
 */
fun buildNavGraph(
    adEvents: Flow<AdConfigurationEvent>,
    windowSize: WindowSize,
    navController: NavHostController,
    bannerData: BannerData,
    fileNavigator: FileSharer,
    permissionScreenProvider: PermissionScreenProvider,
    builder: NavGraphBuilder
) {
    builder.composable<ShareRoute.Consent> {
        // Inside a NavHost destination hiltViewModel resolves against the back stack entry, so the
        // view model lives as long as this entry stays on the back stack; Home and History follow
        // the same pattern.
        val viewModel: ConsentViewModel = hiltViewModel()
        bindEvents(viewModel, adEvents)
        ConsentScreen(
            windowSize = windowSize,
            navController = navController,
            bannerData = bannerData,
            viewModel = viewModel,
        )
    }
    builder.composable<ShareRoute.Home> {
        val viewModel: BeamHomeScreenViewModel = hiltViewModel()
        bindEvents(viewModel, adEvents)
        beamHomeScreen(
            navController = navController,
            fileNavigator = fileNavigator,
            bannerData = bannerData,
            viewModel = viewModel,
            windowSize = windowSize
        )
    }
    builder.composable<ShareRoute.History> {
        val viewModel: HistoryViewModel = hiltViewModel()
        bindEvents(viewModel, adEvents)
        historyScreenNew(
            navController = navController,
            fileNavigator = fileNavigator,
            viewModel = viewModel,
            windowSize = windowSize,
            bannerData = bannerData
        )
    }
    // The result navigator is keyed by the Permission route class with BoolType, and the unchecked
    // cast to ResultBackNavigator<Boolean> depends on that BoolType argument matching Boolean.
    builder.composable<ShareRoute.Permission> { navBackStackEntry ->
        @Suppress("UNCHECKED_CAST")
        val routeResult = rememberRouteResult(
            ShareRoute.Permission::class,
            NavType.BoolType,
            navController,
            navBackStackEntry
        ) as ResultBackNavigator<Boolean>
        // toRoute rebuilds the Permission object from the entry's arguments, so both permission
        // lists and the app type are the values supplied when navigating here.
        val route = navBackStackEntry.toRoute<ShareRoute.Permission>()
        PermissionScreen(
            route.permissionTypes,
            route.otherPermissionTypes,
            route.appType,
            routeResult,
            permissionScreenProvider,
            bannerData
        )
    }
    builder.composable<ShareRoute.ImagePreview> {
        // Only the path argument is read; navigateUp is passed as the close action, returning to
        // the entry below the preview.
        val path = it.toRoute<ShareRoute.ImagePreview>().path
        ImagePreviewScreen(
            path,
            bannerData,
            navController::navigateUp
        )
    }

    // Subscription content comes from a shared lambda instead of an inline block, and receives no
    // view model, banner data or ad events from here.
    builder.composable<ShareRoute.Subscription>(
        content = ShareNavigationSingletons.contentLambda
    )
}
