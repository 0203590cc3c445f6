/*
 * Renders the battery status screen from the view model's state and sends user actions back to it
 * as events. The state drives a progress dialog while loading, an intro showcase once loading
 * ends, and one of six layouts picked by the window size category. A coroutine started on first
 * composition turns one-shot view model events into navigation or finishing the hosting activity.
 * All content sits inside a banner ad wrapper.
 */
package com.zalrozo.battery.optimizer.ui.status

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.rememberScrollState
import androidx.activity.compose.BackHandler
import navigation.Navigator
import battery.stats.mobile.BatteryStatsSMPScreen
import battery.stats.mobile.BatteryStatsLMPScreen
import battery.stats.mobile.BatteryStatsSMLScreen
import battery.stats.mobile.BatteryStatsLMLScreen
import le.BatteryStatsLTPScreen
import le.BatteryStatsLTLScreen
import windowsize.WindowSize
import windowsize.WindowSizeCategory
import app.ads.banner.BannerData
import ads.BannerAdDisplayer
import app.ui.util.NavigationCommand as UiEvent
import lifecycleobserver.ObserveLifecycle
import ad.controller.ContentWithBannerAd
import kotlinx.coroutines.flow.collectLatest
import app.dialog3.IndeterminateProgressDialog
import app.text.compose.IntroShowcase
import com.ramcosta.composedestinations.spec.Direction

@Composable
fun BatteryStatus(windowSize: WindowSize, viewModel: BatteryStatusViewModel = hiltViewModel(), navigator: Navigator, bannerData: BannerData, lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current, bannerAdDisplayer: BannerAdDisplayer) {
    ObserveLifecycle(viewModel, lifecycleOwner.lifecycle)

    // Collection pauses when the lifecycle drops below STARTED, and each new state value triggers
    // recomposition of everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The screen must be hosted directly in an Activity, otherwise this cast throws; the activity
    // is needed for finish() on NavigateBack.
    val context = LocalContext.current as Activity

    // Subscribes to the banner ad flow; the collected value is not read here.
    bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)

    // Back presses do not pop the screen; they are turned into a ScanClicked event for the view
    // model.
    BackHandler {
        viewModel.onEvent(StatusEvent.ScanClicked.INSTANCE)
    }

    if (state.loading) {
        IndeterminateProgressDialog()
    }

    // The constant key starts this collector once when the screen enters composition and keeps it
    // across recompositions. collectLatest cancels handling of an event if a newer one arrives
    // first.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { event ->
            when (event) {
                is UiEvent.Navigate -> navigator.navigate((event.destination as Direction).route)
                is UiEvent.NavigateBack -> context.finish()
                else -> {}
            }
        }
    }

    // Remembered outside the layout switch, so all six layouts share one scroll position.
    val scrollState = rememberScrollState()
    // The dispatcher sends a back press to the most recently added enabled handler only.
    BackHandler {
        viewModel.onEvent(StatusEvent.ScanClicked.INSTANCE)
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // For example, showScreenIntro true with loading true keeps the showcase hidden until
        // loading turns false.
        val isIntroVisible =
            (state.showScreenIntro) && (state.loading.not())

        val showCase = state.showcaseState
        // Dismissing the showcase is reported as CleanClicked.
        IntroShowcase(showIntroShowcase = isIntroVisible, dismissShowcase = {
            viewModel.onEvent(StatusEvent.CleanClicked.INSTANCE)
        }, showcaseState = showCase) {
            when (windowSize.extendedCategory) {
                WindowSizeCategory.LM_PORTRAIT -> BatteryStatsLMPScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )

                WindowSizeCategory.SM_PORTRAIT -> BatteryStatsSMPScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )

                WindowSizeCategory.SM_LANDSCAPE -> BatteryStatsSMLScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )

                WindowSizeCategory.LM_LANDSCAPE -> BatteryStatsLMLScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )

                // Both ST and LT portrait use the same layout; the landscape pair below does
                // likewise.
                WindowSizeCategory.ST_PORTRAIT,
                WindowSizeCategory.LT_PORTRAIT -> BatteryStatsLTPScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )

                WindowSizeCategory.ST_LANDSCAPE,
                WindowSizeCategory.LT_LANDSCAPE -> BatteryStatsLTLScreen(
                    windowSize.width,
                    scrollState,
                    state,
                    viewModel::onEvent
                )
            }
        }
    }
}
