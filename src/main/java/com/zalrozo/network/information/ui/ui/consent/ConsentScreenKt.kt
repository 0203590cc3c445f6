/*
 * Shows the network module's consent screen inside a banner-ad container and sends its clicks and
 * back presses to the view model as events. The composable reads the view model's state to decide
 * on a loading dialog. It passes the command flow, the activity and the ad module and type to
 * HandleAdState. It also collects navigation events for as long as it stays in composition:
 * Navigate calls navigate and then sends ResetReplayCache, and NavigateBack finishes the activity.
 */
package com.zalrozo.network.information.ui.ui.consent

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import app.ads2.AdModule
import app.ads.banner.BannerData
import app.dialog3.IndeterminateProgressDialog
import consentui.ConsentUiState
import app.consent2.ConsentScreen as consentScreen
import app.source.FullScreenAdDisplayer
import kotlinx.coroutines.flow.collectLatest
import app.ui.util.NavigationCommand
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.common.lifecycle.HandleLifecycle
import app.resources4.StringRes
import window.WindowSize

@Composable
fun NetworkConsent(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    vm: ConsentVM = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerData: BannerData,
    navigate: (Any) -> Unit
) {
    HandleLifecycle(vm, lifecycleOwner.lifecycle)
    // The activity is used both for ad display and for finishing the screen on NavigateBack.
    val activity = LocalActivity.current as Activity
    val uiState by vm.state.collectAsStateWithLifecycle()
    // remember keeps one function reference across recompositions, so the click lambdas built from
    // it stay the same.
    val onEvent = remember { vm::handleEvent }
    vm.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity,
        AdModule.NETWORK,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )
    // The constant key starts the collector once on entering composition, and recomposition never
    // restarts it.
    LaunchedEffect(true) {
        // collectLatest cancels handling of a command still in progress when a newer one arrives.
        vm.events.collectLatest { command ->
            when (command) {
                is NavigationCommand.Navigate -> {
                    // A null destination skips navigation, but the reset below still runs after
                    // every Navigate command.
                    command.destination?.let(navigate)
                    onEvent(ConsentEvent.ResetReplayCache.INSTANCE)
                }

                is NavigationCommand.NavigateBack -> {
                    activity.finish()
                }

                else -> Unit
            }
        }
    }
    // System back and the screen's own back action send the same event, so both go through the
    // view model.
    BackHandler { vm.handleEvent(ConsentEvent.OnBackPress.INSTANCE) }
    ContentWithBannerAd(bannerData = bannerData) {
        consentScreen(
            windowSize = windowSize,
            uiState = ConsentUiState(
                title = stringResource(StringRes.network_module),
                description = stringResource(StringResourceIds.network_information_consent_description),
                icon = DrawableIds.network_info_icon_3d,
            ),
            onContinue = { onEvent(ConsentEvent.OnContinueClick.INSTANCE) },
            onBackPress = { vm.handleEvent(ConsentEvent.OnBackPress.INSTANCE) },
        )
    }
    // The dialog shows only while loading is true and disappears on the next recomposition once it
    // turns false.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
}
