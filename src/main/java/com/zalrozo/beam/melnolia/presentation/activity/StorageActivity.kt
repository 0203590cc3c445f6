/*
 * Shows the storage screens in Compose: OnContent reads the view model's state, builds the banner
 * settings once, and hands them to melnoLiaApp along with the injected permission provider and ad
 * manager. The one injected FullScreenAdManager is reached through two lazies and cast to two
 * interfaces, one for showing full-screen ads and one for their state. The launching intent's
 * action decides the first screen.
 */
package com.zalrozo.beam.melnolia.presentation.activity

import fullscreenad.FullScreenAdHelper as AdEventsProvider
import ad.controller.FullScreenAdManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import app.ui.components3.rememberWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.ads.banner.BannerData
import app.melnolia.MelnoLiaApp as melnoLiaApp
import dagger.hilt.android.AndroidEntryPoint
import home.StartDestination
import javax.inject.Inject
import permission.PermissionScreenProvider
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer

@AndroidEntryPoint
class StorageActivity : Hilt_StorageActivity() {

    /**
     * Both lazies yield the same injected manager and cache it on first read, and reading either
     * one before Hilt fills the lateinit field throws.
     */
    private val primaryAdManagerLazy = lazy {
        fullScreenAdManager
    }

    private val secondaryAdManagerLazy = lazy {
        fullScreenAdManager
    }

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    /**
     * If the injected manager does not implement FullScreenAdDisplayer, this throws
     * ClassCastException when it is called.
     */
    private fun getAdManager(): FullScreenAdDisplayer =
        primaryAdManagerLazy.value as FullScreenAdDisplayer

    private fun getAppFlowManager(): AdEventsProvider =
        secondaryAdManagerLazy.value as AdEventsProvider

    /**
     * The view model is created lazily on first access and kept across configuration changes.
     */
    val viewModel: StorageViewModel by viewModels()

    /**
     * The same value is passed to BannerData below as adModule.
     */
    override val adPlacement get() = AdModule.STORAGE

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    override fun OnContent(bundle: Bundle?, columnScope: ColumnScope) {
        val navController = rememberNavController()

        val windowSize = rememberWindowSize(this)

        // Collection pauses while the lifecycle is below STARTED, and showConsent is the only
        // field read here.
        val state by viewModel.state.collectAsStateWithLifecycle()

        // This has no remember keys, so it is built once, and later changes to the banner inputs
        // go unseen until it leaves composition.
        val adBannerState by remember {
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

        // Any action other than the two listed, including null, gives StartDestination.HOME.
        melnoLiaApp(
            permissionScreenProvider,
            getAdManager(),
            navController,
            windowSize,
            state.showConsent,
            // The launching intent's action picks the first screen
            startDestination =
                when (intent.action) {
                    "com.zalrozo.storage.android.action.OPEN_WHATSAPP_MEDIA" -> StartDestination.WHATSAPP
                    "com.zalrozo.storage.android.action.OPEN_SIMILAR_IMAGES" -> StartDestination.SIMILAR
                    else -> StartDestination.HOME
                },
            adEvents = getAppFlowManager().fullScreenAdState(),
            bannerData = adBannerState,
            bannerAdDisplayer = bannerAdDisplayer
        )
    }
}
