/*
 * Opens the share-transfer screen: onCreate reads the starting route and sender flag from the
 * launching intent, and OnContent builds the navigation host from them. During composition, native
 * ad load events, banner visibility and the transfer view model's ad configuration stream become
 * Compose state. Their current values are passed as plain arguments to ShareTransferNavigation.
 * The injected full-screen ad manager serves as both the ad displayer and the transfer view model
 * through casts, and onDestroy resets that view model.
 */
package com.zalrozo.beam.share.presentation.activity

import android.os.Bundle
import ad.controller.FullScreenAdManager
import ad.controller.TransferViewModel
import adconfig.AdConfigurationEvent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.share.FileSharer
import app.source.FullScreenAdDisplayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import permission.PermissionScreenProvider
import search.field.StartRoute
import share.navigation.ShareTransferNavigation
import share.navigation.ShareTransferRoute
import system.OsVersionChecker
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class ShareTransferActivity : Hilt_ShareTransferActivity() {

    companion object

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var fullScreenAdManager: FullScreenAdManager

    @Inject
    lateinit var fileNavigator: FileSharer

    @Inject
    lateinit var osVersionChecker: OsVersionChecker

    /**
     * Both lazies resolve to the same injected fullScreenAdManager. The getters below cast it to
     * FullScreenAdDisplayer or TransferViewModel, so that object must implement both types, or
     * first access throws ClassCastException.
     */
    private val fullScreenAdManagerLazy = lazy { fullScreenAdManager }
    private val transferViewModelLazy = lazy { fullScreenAdManager }

    private val getTransferViewModel: TransferViewModel
        get() = transferViewModelLazy.value as TransferViewModel
    private val getAdController: FullScreenAdDisplayer
        get() = fullScreenAdManagerLazy.value as FullScreenAdDisplayer

    /**
     * These defaults hold until onCreate reads the intent, and remain whenever the extras are
     * absent.
     */
    private var startRoute: StartRoute = StartRoute.CHOOSE_NETWORK
    private var isSenderKey: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed getSerializableExtra is used, and older versions fall back
        // to the untyped call plus a cast. A missing or null extra yields CHOOSE_NETWORK.
        startRoute = (if (osVersionChecker.isAtLeastTiramisu()) {
            intent.getSerializableExtra("transfer_start_route_name", StartRoute::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("transfer_start_route_name") as StartRoute?
        }) ?: StartRoute.CHOOSE_NETWORK
        // A missing extra makes the screen act as the sender.
        isSenderKey = intent.getBooleanExtra("is_sender_key", true)

    }

    /**
     * Calling these helpers from OnContent reads State.value during composition, so each change to
     * the underlying state recomposes the screen.
     */
    private fun extractStatus(
        adConfigurationEvent: State<AdConfigurationEvent?>,
    ): AdConfigurationEvent? {
        return adConfigurationEvent.value
    }

    private fun extractUiState(
        loadState: State<LoadState>,
    ): LoadState {
        return loadState.value
    }

    private fun extractIsLoading(
        isEnabled: State<Boolean>,
    ): Boolean {
        return isEnabled.value
    }

    @Composable
    override fun OnContent(savedInstanceState: Bundle?, columnScope: ColumnScope) {
        val navController = rememberNavController()
        val windowSize = rememberWindowSize(this)
        val loadStates = nativeAdDisplayer.events.collectAsStateWithLifecycle(
            initialValue = LoadState.Idle.INSTANCE,
        )
        val isEnabled = bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(
            initialValue = false,
        )
        val lifecycle = this.lifecycle
        val sharedFlow = getTransferViewModel.stateFlow
        // Starts as null and restarts if the lifecycle or flow instance changes. repeatOnLifecycle
        // collects only while at least STARTED and cancels when stopped, and collectLatest copies
        // every emission into the produced state.
        val adConfigurationEvent = produceState<AdConfigurationEvent?>(null, lifecycle, sharedFlow) {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getTransferViewModel.stateFlow.collectLatest { value = it }
                }
            }
        // CONTENT_SELECTION starts without the sender flag, while CHOOSE_NETWORK carries it;
        // isSender is still passed separately below.
        val router = when (startRoute) {
            StartRoute.CONTENT_SELECTION -> ShareTransferRoute.ContentSelection
            StartRoute.CHOOSE_NETWORK -> ShareTransferRoute.ChooseNetwork(isSenderKey)
        }
        ShareTransferNavigation(
            navController = navController,
            permissionScreenProvider = permissionScreenProvider,
            fullScreenAdDisplayer = getAdController,
            fileNavigator = fileNavigator,
            windowSize = windowSize,
            isSender = isSenderKey,
            startDestination = router,
            adConfigurationEvent = extractStatus(adConfigurationEvent),
            nativeAdState = extractUiState(loadStates),
            renderNativeAd = { key, container ->
                renderNativeAd(key, container)
            },
            destroyNativeAd = {
                destroyBannerAd()
            },
            bannerData = BannerData(
                showBannerAd = extractIsLoading(isEnabled) && shouldShowBanner,
                adAnalyticsEvent = adAnalyticsEvent,
                adModule = adPlacement,
                revenueListener = impressionEvent,
                adUnitId = adUnitId,
                refreshIntervalMillis = cacheDuration
            ),
            loadNativeAd = {
                loadNativeAd(it)
            }
        )
    }

    /**
     * Fixes this screen's ad placement to SHARE.
     */
    override val adPlacement: AdModule
        get() = AdModule.SHARE


    override fun onDestroy() {
        super.onDestroy()
        // The view model is reset after the base teardown on every destroy, including one caused
        // by a configuration change.
        getTransferViewModel.reset()
    }
}
