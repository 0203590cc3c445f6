/*
 * Hosts the share feature's Compose navigation. The injected FullScreenAdManager is handed to the
 * navigation graph twice, once as an ad displayer and once as a source of ad state. OnContent
 * picks the start route from the view model and builds banner data from members not declared in
 * this class.
 */
package com.zalrozo.beam.share.presentation.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import ad.controller.AdStateProvider
import ad.controller.FullScreenAdManager
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.share.FileSharer
import app.source.FullScreenAdDisplayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.compose.foundation.layout.ColumnScope
import permission.PermissionScreenProvider
import share.navigation.ShareNavigation
import share.navigation.ShareRoute
import app.ui.components3.WindowSizeUtils

@AndroidEntryPoint
class BravoTixActivity : Hilt_BravoTixActivity() {
    /**
     * Lazy, so the lateinit field is read only on first use; reading it before Hilt injects it
     * throws UninitializedPropertyAccessException.
     */
    private val primaryAdManager: FullScreenAdDisplayer by lazy {
        fullScreenAdManager
    }

    private val secondaryAdManager: AdStateProvider by lazy {
        fullScreenAdManager
    }
    override val adPlacement: AdModule
        get() = AdModule.SHARE

    private val viewModel: BravoTixViewModel by viewModels()

    @Inject lateinit var permissionScreenProvider: PermissionScreenProvider
    @Inject lateinit var fullScreenAdManager: FullScreenAdManager
    @Inject lateinit var fileNavigator: FileSharer

    @Composable
    override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
        val navController = rememberNavController()
        val windowSize = WindowSizeUtils.rememberWindowSize(this@BravoTixActivity)
        // The flow is collected with the lifecycle and starts at false, so the banner stays hidden
        // until the flow emits.
        val isFirstSideNavigationDrawerOpen by bannerAdDisplayer.bannerVisibility
            .collectAsStateWithLifecycle(false)
        ShareNavigation(
            navController = navController,
            permissionScreenProvider = permissionScreenProvider,
            fullScreenAdDisplayer = primaryAdManager,
            fileNavigator = fileNavigator,
            windowSize = windowSize,
            startDestination = if (viewModel.getIsShareFeatureUsed()) {
                ShareRoute.Consent
            } else ShareRoute.Home,
            adEvents = secondaryAdManager.stateFlow,
            bannerData = BannerData(
                isFirstSideNavigationDrawerOpen && shouldShowBanner,
                adAnalyticsEvent,
                adPlacement,
                impressionEvent,
                adUnitId,
                cacheDuration
            )
        )
    }
}
