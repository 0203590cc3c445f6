package com.zalrozo.beam.clone.presentation.transferring.sending

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import com.zalrozo.beam.clone.presentation.transferring.recieving.CapabilityTransferringContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import adstate.FullScreenAdEffect
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.clone.navigation.CloneRoute
import app.common.lifecycle.HandleLifecycle
import app.dialog.SenderTransferringDataViewState
import app.dialog3.ProgressDialog
import app.source.FullScreenAdDisplayer
import app.transfer.screens.SenderTransferSMLScreen
import transfer.sending.screens.SenderTransferLTPScreen
import transfer.sending.screens.SenderTransferLTLScreen
import app.media.ui.SenderTransferTabletLandscapeContent
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetContainer

/**
 * The old phone's transfer: the chosen categories as they are sent, with the amount sent and the
 * time left, then the completion; Disconnect (Continue once done) leaves through the view model's
 * dialogs. A phone in landscape shows the side-by-side layout (SenderTransferSMLScreen), a tablet in
 * portrait its own (SenderTransferLTPScreen); in landscape a small tablet shows SenderTransferTabletLandscapeContent
 * and a large one SenderTransferLTLScreen (as the first commit's pickers give ST_LANDSCAPE and LT_LANDSCAPE).
 */
@Composable
fun SenderTransferringDataScreen(
    windowSize: WindowSize,
    vm: SenderTransferringDataScreenViewModel,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    navigateTo: (Any) -> Unit,
    loadState: LoadState,
    onNativeAdViewReady: (ViewGroup) -> Unit,
) {
    val activity = LocalActivity.current as Activity
    HandleLifecycle(vm, LocalLifecycleOwner.current.lifecycle)
    val state by vm.state.collectAsStateWithLifecycle()
    FullScreenAdEffect(
        adStates = vm.commandFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    FullScreenAdEffect(
        adStates = vm.effectFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.REWARDED_AD
    )
    LaunchedEffect(key1 = true) {
        vm.events.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> when (val route = command.destination) {
                    null -> Unit
                    else -> navigateTo(route)
                }
                is NavigationCommand.LaunchIntent -> activity.startActivity(command.intent)
                NavigationCommand.NavigateBack -> activity.finish()
                else -> Unit
            }
        }
    }
    // Back asks the same as Disconnect: whether to leave the transfer.
    BackHandler { vm.dispatchEvent(SendingAction.OnDisconnectClicked) }
    if (state.loading) {
        ProgressDialog()
    }
    val dialogConfiguration = state.dialogConfiguration
    if (dialogConfiguration != null) {
        BottomSheetContainer(windowSize.category, dialogConfiguration)
    }
    ContentWithBannerAd(bannerData = bannerData, content = {
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE -> SenderTransferSMLScreen(
                nativeAdState = loadState,
                uiState = state,
                onEvent = { vm.dispatchEvent(it) },
                renderNativeAd = onNativeAdViewReady,
            )
            ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT -> SenderTransferLTPScreen(
                extendedWindowCategory = windowSize.extendedCategory,
                nativeAdState = loadState,
                uiState = state,
                onEvent = { vm.dispatchEvent(it) },
                renderNativeAd = { onNativeAdViewReady(it as ViewGroup) },
            )
            ExtendedWindowCategory.ST_LANDSCAPE -> SenderTransferTabletLandscapeContent(
                extendedWindowCategory = windowSize.extendedCategory,
                nativeAdState = loadState,
                uiState = state,
                onEvent = { vm.dispatchEvent(it) },
                renderNativeAd = { onNativeAdViewReady(it as ViewGroup) },
            )
            ExtendedWindowCategory.LT_LANDSCAPE -> SenderTransferLTLScreen(
                extendedWindowCategory = windowSize.extendedCategory,
                nativeAdState = loadState,
                uiState = state,
                onEvent = { vm.dispatchEvent(it) },
                renderNativeAd = onNativeAdViewReady,
            )
            // Sent so far and the time: left while running, the whole transfer's once done.
            // A category under way may be skipped; the view model asks first.
            else -> CapabilityTransferringContent(windowSize, state.capabilitiesData, state.transferCompleted,
                "${state.overAllTransferredData} · ${if (state.transferCompleted) state.totalTransferTime else state.remainingTimeLeft}",
                onDisconnect = { vm.dispatchEvent(SendingAction.OnDisconnectClicked) },
                onSkipped = { vm.dispatchEvent(SendingAction.UpdateCapability(it)) })
        }
    })
}
