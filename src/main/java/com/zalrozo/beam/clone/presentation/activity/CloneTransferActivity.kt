/*
 * Hosts the clone transfer flow. onCreate reads the starting route from the launching intent. The
 * composable content passes that route to CloneTransferNavigation, along with native ad load
 * events, banner visibility and the full-screen ad state. It also passes callbacks that forward to
 * the base class's renderNativeAd, loadNativeAd and destroyBannerAd.
 */
package com.zalrozo.beam.clone.presentation.activity

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.clone.navigation.CloneTransferNavigation
import dagger.hilt.android.AndroidEntryPoint
import fullscreenad.FullScreenAdHelper
import ad.controller.FullScreenAdManager
import javax.inject.Inject
import osversion.OsVersionChecker
import permission.PermissionScreenProvider
import transfer.TransferStartRoute
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class CloneTransferActivity : Hilt_CloneTransferActivity() {
    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    @Inject
    lateinit var osVersionChecker: OsVersionChecker

    /**
     * Each cast throws if the injected manager does not implement that interface.
     */
    private val navigator by lazy { fullScreenAdManager as FullScreenAdDisplayer }
    private val fullScreenAdHelper by lazy { fullScreenAdManager as FullScreenAdHelper }

    /**
     * A plain var rather than Compose state, so changing it does not by itself trigger
     * recomposition.
     */
    private var transferStartRoute = TransferStartRoute.SOURCE

    @Composable
    override fun OnContent(
        savedInstanceState: Bundle?,
        columnScope: ColumnScope
    ) {
        val navController = rememberNavController()
        val windowSizeClass = rememberWindowSize(this)
        // Reads LoadState.Idle until the native ad event flow first emits.
        val loadState by nativeAdDisplayer.events.collectAsStateWithLifecycle(LoadState.Idle.INSTANCE)
        val bannerState by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)

        val adState = fullScreenAdHelper.fullScreenAdState()
        val bannerData = BannerData(
            showBannerAd = bannerState && shouldShowBanner,
            adAnalyticsEvent = adAnalyticsEvent,
            adModule = adPlacement,
            revenueListener = impressionEvent,
            adUnitId = adUnitId,
            refreshIntervalMillis = cacheDuration
        )
        CloneTransferNavigation(
            navController = navController,
            transferStartRoute = transferStartRoute,
            permissionScreenProvider = permissionScreenProvider,
            navigator = navigator,
            windowSizeClass = windowSizeClass,
            fullScreenAdState = adState,
            onHandleNativeAd = { adUnit, adContainer ->
                renderNativeAd(adUnit, adContainer)
            },
            onDestroyBannerAd = {
                destroyBannerAd()
            },
            onLoadNativeAd = { adId ->
                loadNativeAd(adId)
            },
            state = loadState,
            bannerData = bannerData,
            onFinish = ::finish
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Tiramisu and later, the typed getSerializableExtra overload is used. Earlier versions
        // use the untyped call with a nullable cast, which gives null when the extra is absent and
        // throws if it holds another type.
        val route = if (osVersionChecker.isTiramisuOrLater()) {
            intent.getSerializableExtra(
                "transfer_start_route_name",
                TransferStartRoute::class.java
            )
        } else {
            intent.getSerializableExtra("transfer_start_route_name") as TransferStartRoute?
        }
        // A missing extra falls back to SOURCE, the same default as the field.
        transferStartRoute = route ?: TransferStartRoute.SOURCE
    }

    override val adPlacement: AdModule get() = AdModule.CLONE

    override fun onDestroy() {
        super.onDestroy()
        // Clears the helper's full-screen ad state after the base class's teardown.
        fullScreenAdHelper.reset()
    }

    companion object
}
