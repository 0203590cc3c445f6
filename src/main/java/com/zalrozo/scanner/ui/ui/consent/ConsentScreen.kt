/*
 * Shows the scanner consent page inside a banner-ad layout and wires it to ConsentVM. View-model
 * state drives a loading dialog, the lifecycle is forwarded to the view model, and its effect flow
 * drives interstitial ads. Navigation commands from vm.events become calls to the caller's
 * navigation lambdas or finish the activity. Accept and both back paths are sent to the view model
 * as events.
 */
package com.zalrozo.scanner.ui.ui.consent

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.flow.collectLatest
import adstate.HandleAdState
import app.ads2.AdModule
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.consent2.ConsentScreen
import app.consent2.ConsentUiState
import app.resources4.DrawableRes
import app.source.FullScreenAdDisplayer
import app.common.lifecycle.HandleLifecycle
import app.ui.util.NavigationCommand
import app.dialog3.ProgressDialog
import app.resources3.StringResourceIds
import window.WindowSize

@Composable
internal fun ScannerConsent(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    vm: ConsentVM = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerData: BannerData,
    navigate: (Any) -> Unit,
    navigateWithPop: (Any) -> Unit,
) {
    // The cast fails at runtime if no Activity is provided; the activity is used for ad display
    // and for finishing.
    val view = LocalActivity.current as Activity

    val uiState by vm.state.collectAsStateWithLifecycle()

    HandleLifecycle(vm, lifecycleOwner.lifecycle)

    // Remembering the bound reference keeps one callback instance across recompositions.
    val onEvent = remember { vm::onEvent }

    vm.effectFlow.HandleAdState(
        fullScreenAdDisplayer,
        view,
        AdModule.SCANNER,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Handles one-off navigation events emitted by the view model
    LaunchedEffect(true) {
        // With key true this collector starts once per composition; collectLatest cancels handling
        // of an earlier event if a newer one arrives.
        vm.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    event.destination?.let(navigate)
                    // NavigationHandled is sent even when destination is null and nothing was
                    // navigated.
                    onEvent(ConsentEvent.NavigationHandled)
                }

                is NavigationCommand.NavigateBack -> {
                    // Back closes the whole activity rather than popping a destination.
                    view.finish()
                }

                is NavigationCommand.NavigateWithPop -> {
                    event.destination?.let(navigateWithPop)
                    onEvent(ConsentEvent.NavigationHandled)
                }

                else -> {}
            }
        }
    }
    // System back sends the same Back event as the on-screen back button.
    BackHandler {
        vm.onEvent(ConsentEvent.Back)
    }


    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            ConsentScreen(
                windowSize = windowSize,
                uiState = ConsentUiState(
                    title = stringResource(StringResourceIds.scanner_consent_title),
                    description = stringResource(StringResourceIds.scanner_consent_description),
                    icon = DrawableRes.qr_scanner_3d
                ),
                onContinue = {
                    onEvent(ConsentEvent.Accept)
                },
                onBackPress = {
                    vm.onEvent(ConsentEvent.Back)
                },
            )
        }
    )

    // The dialog is drawn over the content only while isLoading is true.
    if (uiState.isLoading) {
        ProgressDialog()
    }
}
