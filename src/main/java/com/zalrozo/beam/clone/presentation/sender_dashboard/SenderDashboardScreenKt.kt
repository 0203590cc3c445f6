/*
 * Renders the clone sender dashboard and connects it to SenderDashboardViewModel.
 * SenderDashboardScreen collects the view model's UI state and turns navigation results from the
 * permission, custom-file and APK-selection screens into view-model events. It also attaches ad
 * handling to the command and effect flows and forwards back presses and navigation events.
 * SenderDashboardScreenContent takes only values and a callback: it picks one layout composable
 * from the extended window category, then overlays a progress dialog and a bottom sheet driven by
 * the same UiState. Every user action goes back to the view model through the single onEvent
 * callback.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ads2.AdModule
import adstate.HandleAdState
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.clone.navigation.CloneRoute
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.source.FullScreenAdDisplayer
import sender.dashboard.DashboardMobileLandscape
import priretor.SenderDashboardLMPScreen
import priretor.SenderDashboardSMPScreen
import app.dialog3.IndeterminateProgressDialog
import tablet.SenderDashboardLTLScreen
import sender.dashboard.tablet.SenderDashboardLTPScreen
import sender.dashboard.tablet.SenderDashboardSTLScreen
import sender.dashboard.tablet.SenderDashboardSTPScreen
import app.transfer.state.UiState
import app.transfer.state.isDisconnected
import app.ui.components3.ExtendedWindowCategory
import window.WindowCategory
import window.WindowSize

@Composable
fun SenderDashboardScreen(
    viewModel: SenderDashboardViewModel,
    windowSize: WindowSize,
    bannerData: BannerData,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    permissionsResultRecipient: ResultRecipient<*, Boolean>,
    customFilesResultRecipient: ResultRecipient<*, Boolean>,
    apkSelectionResultRecipient: ResultRecipient<*, Boolean>,
    navigate: (CloneRoute) -> Unit,
    navigateWithPop: (CloneRoute) -> Unit,
) {
    // Needs a hosting Activity, because a null LocalActivity makes this cast throw; the activity
    // is used both for ad display and by SenderEffectCollector to finish the screen.
    val activity = LocalActivity.current as Activity
    // The State holder is kept rather than its value, so the result handlers below read the state
    // current when a result arrives, not the one captured at composition.
    val uiState = viewModel.collectUiState()
    // Each recipient routes its result into one of the private extension handlers below; the
    // permission and APK handlers also consult the connection state.
    permissionsResultRecipient.onNavResult { res -> res.onPermissionsResult(viewModel, uiState) }
    customFilesResultRecipient.onNavResult { res -> res.onCustomFilesResult(viewModel) }
    apkSelectionResultRecipient.onNavResult { res -> res.onApkSelectionResult(viewModel, uiState) }
    // Two flows feed the ad handling: commandFlow is paired with interstitial ads and effectFlow
    // with rewarded ads, both under AdModule.CLONE.
    viewModel.commandFlow.HandleAdState(fullScreenAdDisplayer, activity, AdModule.CLONE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD)
    viewModel.effectFlow.HandleAdState(fullScreenAdDisplayer, activity, AdModule.CLONE, FullScreenAdDisplayer.AdType.REWARDED_AD)
    // System back never pops this screen by itself; it only sends OnBackPress, so leaving depends
    // on how the view model handles that event.
    BackHandler { requestDismiss(viewModel) }
    // The constant key starts the collection once when the screen enters composition and cancels
    // it when the screen leaves, instead of restarting it on each recomposition.
    LaunchedEffect(true) {
        viewModel.events.collect(
            SenderEffectCollector(activity, navigate, navigateWithPop),
        )
    }
    ContentWithBannerAd(bannerData = bannerData) {
        // The intro overlay is driven by showScreenIntro and showcaseState from the UI state, and
        // its completion callback reports ScreenIntroCompleted.
        IntroShowcase(
            uiState.value.showScreenIntro,
            {
                viewModel.onEvent(SenderDashboardEvents.ScreenIntroCompleted)
            },
            uiState.value.showcaseState,
        ) {
            SenderDashboardScreenContent(
                showcaseState = uiState.value.showcaseState,
                uiState = uiState.value,
                windowCategory = windowSize.category,
                extendedWindowCategory = windowSize.extendedCategory,
                onEvent = viewModel::onEvent,
            )
        }
    }
}

/**
 * Reads the value at the moment of the call, which is what lets the handlers see the latest state.
 */
private fun State<UiState>.readUiState(): UiState = value

private fun NavResult<*>.onPermissionsResult(
    viewModel: SenderDashboardViewModel,
    state: State<UiState>,
) {
    // Acts only on a true result while connected; for example, Value(true) in a connected state
    // sends viewModel.dashboardEvents, while Canceled, Value(false) or a disconnected state do
    // nothing.
    if (this is NavResult.Value && this.value as Boolean && !state.readUiState().isDisconnected) {
        viewModel.onEvent(viewModel.dashboardEvents)
    }
}

private fun NavResult<*>.onCustomFilesResult(
    viewModel: SenderDashboardViewModel,
) {
    // Covers both NavResult cases: a cancel and a false result both become
    // OnCustomFileResultCanceled, and only Value(true) yields OnCustomFileResultDone; unlike the
    // other handlers, connection state is not checked.
    when (this) {
        is NavResult.Canceled -> viewModel.onEvent(
            SenderDashboardEvents.OnCustomFileResultCanceled,
        )

        is NavResult.Value -> if (value as Boolean) {
            viewModel.onEvent(
                SenderDashboardEvents.OnCustomFileResultDone,
            )
        } else {
            viewModel.onEvent(
                SenderDashboardEvents.OnCustomFileResultCanceled,
            )
        }
    }
}

private fun NavResult<*>.onApkSelectionResult(
    viewModel: SenderDashboardViewModel,
    state: State<UiState>,
) {
    // Same gate as the permission handler: only a true result while not disconnected sends
    // ApkSelectionUpdated.
    if (this is NavResult.Value && this.value as Boolean && !state.readUiState().isDisconnected) {
        viewModel.onEvent(
            SenderDashboardEvents.ApkSelectionUpdated,
        )
    }
}

private fun requestDismiss(viewModel: SenderDashboardViewModel) {
    viewModel.onEvent(SenderDashboardEvents.OnBackPress)
}

@Composable
fun SenderDashboardScreenContent(
    showcaseState: IntroShowcaseState,
    uiState: UiState,
    windowCategory: WindowCategory,
    extendedWindowCategory: ExtendedWindowCategory,
    onEvent: (SenderDashboardEvents) -> Unit,
) {
    // Number of grid columns for the current window category
    val gridColumn = remember(extendedWindowCategory) {
        // Keyed on extendedWindowCategory, so the count is recomputed only when the category
        // changes; for example, ST_PORTRAIT gives 3 and LT_LANDSCAPE gives 5, but only the two
        // portrait tablet layouts receive this value.
        when (extendedWindowCategory) {
            ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_LANDSCAPE, ExtendedWindowCategory.LM_PORTRAIT, ExtendedWindowCategory.SM_LANDSCAPE -> 2
            ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT -> 3
            ExtendedWindowCategory.ST_LANDSCAPE, ExtendedWindowCategory.LT_LANDSCAPE -> 5
        }
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Exactly one layout is composed per category; both mobile landscape categories share
        // DashboardMobileLandscape, which receives both window categories.
        when (extendedWindowCategory) {
            ExtendedWindowCategory.SM_PORTRAIT -> {
                SenderDashboardSMPScreen(
                    showcaseState = showcaseState,
                    state = uiState,
                    onEvent = onEvent,
                )
            }

            ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE -> {
                DashboardMobileLandscape(
                    onEvent = onEvent,
                    showcaseState = showcaseState,
                    state = uiState,
                    windowCategory = windowCategory,
                    extendedWindowCategory = extendedWindowCategory,
                )
            }

            ExtendedWindowCategory.LM_PORTRAIT -> {
                SenderDashboardLMPScreen(
                    showcaseState = showcaseState,
                    state = uiState,
                    onEvent = onEvent,
                )
            }

            ExtendedWindowCategory.ST_PORTRAIT -> {
                SenderDashboardSTPScreen(
                    onEvent = onEvent,
                    showcaseState = showcaseState,
                    state = uiState,
                    windowCategory = windowCategory,
                    columns = gridColumn,
                )
            }

            ExtendedWindowCategory.LT_PORTRAIT -> {
                SenderDashboardLTPScreen(
                    onEvent = onEvent,
                    showcaseState = showcaseState,
                    state = uiState,
                    windowCategory = windowCategory,
                    columnCount = gridColumn,
                )
            }

            ExtendedWindowCategory.ST_LANDSCAPE -> {
                SenderDashboardSTLScreen(
                    showcaseState = showcaseState,
                    state = uiState,
                    windowCategory = windowCategory,
                    onEvent = onEvent,
                )
            }

            ExtendedWindowCategory.LT_LANDSCAPE -> {
                SenderDashboardLTLScreen(
                    showcaseState = showcaseState,
                    state = uiState,
                    windowCategory = windowCategory,
                    onEvent = onEvent,
                )
            }
        }
    }
    // These overlays are drawn after the Box, on top of whichever layout was chosen, and they do
    // not depend on each other, so both can show at once.
    if (uiState.showProgress) {
        IndeterminateProgressDialog()
    }
    // A null dialogConfiguration means no bottom sheet is shown.
    uiState.dialogConfiguration?.let {
        CustomBottomSheet(windowCategory = windowCategory, dialogConfiguration = it)
    }
}
