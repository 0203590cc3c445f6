/*
 * Hosts the battery section's Compose screen. OnContent, called by the base activity with a column
 * scope, creates a navigation controller, measures the window and builds banner settings once,
 * then hands them to BatteryMainScreen together with the injected permission and full-screen ad
 * helpers and the view model's battery flag.
 */
package com.zalrozo.battery.optimizer.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import app.ads2.AdModule
import app.ads.banner.BannerData
import batterymain.BatteryMainScreen
import dagger.hilt.android.AndroidEntryPoint
import app.source.FullScreenAdDisplayer
import javax.inject.Inject
import permissions.PermissionScreenProvider
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class BatteryMainActivity : Hilt_BatteryMainActivity() {

    /**
     * Created on first access and kept across configuration changes for this activity.
     */
    val viewModel by viewModels<BatteryMainViewModel>()

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var fullScreenAdDisplayer: FullScreenAdDisplayer

    /**
     * Tells the base class which ad module this screen belongs to; the same value is copied into
     * the banner data below.
     */
    override val adPlacement = AdModule.BATTERY

    @Composable
    override fun OnContent(
        savedInstanceState: Bundle?,
        columnScope: ColumnScope
    ) {
        val navigator = rememberNavController()

        val windowSize = rememberWindowSize(this)

        // remember keeps the first BannerData across recompositions, so the banner values read
        // here are captured once per composition lifetime.
        val bannerData by remember {
            mutableStateOf(
                BannerData(
                    showBannerAd = shouldShowBanner,
                    adAnalyticsEvent = adAnalyticsEvent,
                    adModule = adPlacement,
                    revenueListener = impressionEvent,
                    adUnitId = adUnitId,
                    refreshIntervalMillis = cacheDuration
                )
            )
        }

        BatteryMainScreen(
            navigator = navigator,
            windowSize = windowSize,
            permissionScreenProvider = permissionScreenProvider,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            isBatteryFeatureEnabled = viewModel.batteryFeatureEnabled,
            bannerData = bannerData,
            bannerAdContainer = bannerAdDisplayer
        )
    }
}
