/*
 * Hosts the clone module's main screen. The composable content picks the start route from the view
 * model's state and builds a banner configuration from the base class's ad members and banner
 * visibility flow. It hands these, together with the full-screen ad state, to CloneMainNavigation.
 * Hilt injects the permission provider and ad manager during onCreate, and the lazy casts below
 * resolve only on first use, in composition or onDestroy.
 */
package com.zalrozo.beam.clone.presentation.activity

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.ads.banner.BannerData
import app.clone.navigation.CloneMainNavigation
import app.clone.navigation.CloneRoute
import dagger.hilt.android.AndroidEntryPoint
import fullscreenad.FullScreenAdHelper
import ad.controller.FullScreenAdManager
import javax.inject.Inject
import permission.PermissionScreenProvider
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class CloneMainActivity : Hilt_CloneMainActivity() {

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    /**
     * The same manager is seen through two interfaces, and each cast throws if the manager does
     * not implement that interface.
     */
    private val navigator by lazy { fullScreenAdManager as FullScreenAdDisplayer }
    val fullScreenAdHelper by lazy { fullScreenAdManager as FullScreenAdHelper }

    val viewModel: CloneMainViewModel by viewModels()

    @Composable
    override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
        val navController = rememberNavController()
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val state by viewModel.state
            .collectAsStateWithLifecycle()

        val windowSizeClass = rememberWindowSize(this)
        // Starts as false until the flow emits, so the banner stays hidden at first.
        val bannerState by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)

        // A showConsent of true opens Consent first. Otherwise the flow starts at TypeSelection.
        val initialDestination = if (state.showConsent) {
            CloneRoute.Consent
        } else {
            CloneRoute.TypeSelection
        }

        // The banner shows only when both the visibility flow and the base class's
        // shouldShowBanner are true.
        val bannerData = BannerData(
            showBannerAd = bannerState && shouldShowBanner,
            adAnalyticsEvent = adAnalyticsEvent,
            adModule = adPlacement,
            revenueListener = impressionEvent,
            adUnitId = adUnitId,
            refreshIntervalMillis = cacheDuration
        )
        val adState = fullScreenAdHelper.fullScreenAdState()
        CloneMainNavigation(
            navController = navController,
            startRoute = initialDestination,
            permissionScreenProvider = permissionScreenProvider,
            fullScreenAdDisplayer = navigator,
            windowSize = windowSizeClass,
            adEvents = adState,
            bannerData = bannerData,
            finish = ::finish
        )
    }

    override val adPlacement: AdModule get() = AdModule.CLONE

    override fun onDestroy() {
        super.onDestroy()
        // The helper's full-screen ad state is reset after the base class finishes its teardown.
        fullScreenAdHelper.reset()
    }
}
