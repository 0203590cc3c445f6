/*
 * Hosts the scanner feature's Compose UI. OnContent works out a start route once from the launch
 * intent's path and a view-model flag. It then gathers window size, permission state, banner data
 * and the ad state flow and calls ScannerApp. ScannerApp hands the navigation controller, route,
 * window size, ad flow, banner data and the injected ad displayer and permission screen provider
 * to ScannerNavigation. One injected full-screen ad manager serves as both the ad state source and
 * the full-screen ad displayer.
 */
package com.zalrozo.scanner.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import admanager.AdStateHolder
import ad.controller.FullScreenAdManager
import app.ads2.AdModule
import app.ads.banner.BannerData
import app.source.FullScreenAdDisplayer
import windowsize.WindowSize
import app.ui.components3.rememberWindowSize as calculateWindowSize
import app.ui.navigation.Route
import navigation.ScannerDestination
import app.ui.navigation.ScannerNavigation
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import adevent.AdConfigurationEvent
import permissionscreen.PermissionScreenProvider

@AndroidEntryPoint
class ScannerActivity : ComponentImpl() {

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    override val adPlacement: AdModule
        get() = AdModule.SCANNER

    private val viewModel: ScannerViewModel by viewModels()

    /**
     * Both lazies expose the same injected manager under two types. lazy defers the read until
     * first use, because reading the lateinit before Hilt injects it throws
     * UninitializedPropertyAccessException.
     */
    private val stateHolder: AdStateHolder by lazy { fullScreenAdManager }

    private val fullScreenAdController: FullScreenAdDisplayer by lazy { fullScreenAdManager }

    @Composable
    @Suppress("LongParameterList")
    override fun OnContent(bundle: Bundle?, columnScope: ColumnScope) {
        val navController = rememberNavController()
        // The start route is picked once, from the path of the launching intent
        val initialRoute = remember {
            val startDestination = ScannerDestination.fromPath(intent?.data?.path)
            val isQuickScan = viewModel.isFeatureEnabled()
            when (startDestination) {
                // Only a QR_SCANNER path with the flag on starts at Consent. With the flag off, or
                // for HISTORY or any other path, the start is HistoryScreen.
                ScannerDestination.QR_SCANNER -> if (isQuickScan) Route.Consent else Route.HistoryScreen
                ScannerDestination.HISTORY -> Route.HistoryScreen
                else -> Route.HistoryScreen
            }
        }
        val windowSize = calculateWindowSize(this)
        // These three are not wrapped in remember, so OnContent reads them from the view model
        // again on every recomposition.
        val hasAgreed = viewModel.getAllGranted()
        val requiredPermissions = viewModel.getRequiredPermissions()
        val notRequiredPermissions = viewModel.getOptionalPermissions()
        // Passed on as a Flow and not collected in this activity.
        val bannerAdState = stateHolder.stateFlow
        // A new BannerData is built on every recomposition.
        val adData = BannerData(shouldShowBanner, adAnalyticsEvent, adPlacement, impressionEvent, adUnitId, cacheDuration)

        ScannerApp(
            navController = navController,
            windowSize = windowSize,
            requiredPermissions = requiredPermissions,
            notRequiredPermissions = notRequiredPermissions,
            hasAgreed = hasAgreed,
            initialRoute = initialRoute,
            adData = adData,
            onPermissionResult = { isGranted ->
                if (isGranted) {
                    // A grant makes the view model re-read permission state; a denial ends the
                    // activity.
                    viewModel.refreshPermissionState()
                } else {
                    finish()
                }
            },
            bannerAdState = bannerAdState
        )
    }

    @Composable
    @Suppress("LongMethod", "LongParameterList")
    fun ScannerApp(
        modifier: Modifier = Modifier,
        navController: NavHostController,
        windowSize: WindowSize,
        requiredPermissions: Array<PermissionType>,
        notRequiredPermissions: Array<PermissionType>,
        hasAgreed: Boolean,
        initialRoute: Route,
        adData: BannerData,
        onPermissionResult: (Boolean) -> Unit,
        bannerAdState: Flow<AdConfigurationEvent>
    ) {
        // Reads the activity's injected fields, so it may only run after Hilt has injected the
        // activity.
        ScannerNavigation(
            modifier = modifier,
            navController = navController,
            startRoute = initialRoute,
            fullScreenAdDisplayer = fullScreenAdController,
            permissionScreenProvider = permissionScreenProvider,
            windowSize = windowSize,
            adEvents = bannerAdState,
            bannerData = adData
        )
    }
}
