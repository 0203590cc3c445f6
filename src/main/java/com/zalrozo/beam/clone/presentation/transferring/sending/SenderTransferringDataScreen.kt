package com.zalrozo.beam.clone.presentation.transferring.sending

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import adstate.FullScreenAdEffect
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.clone.navigation.CloneRoute
import app.common.lifecycle.HandleLifecycle
import app.components.data.CapabilityTransferringComponent
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.dialog.SenderTransferringDataViewState
import app.dialog3.ProgressDialog
import app.source.FullScreenAdDisplayer
import app.transfer.screens.SenderTransferSMLScreen
import app.transfer5.TransferDataModel.TransferStatus
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.smallSpacer
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetContainer
import resources.R

/**
 * The old phone's transfer: the chosen categories as they are sent, with the amount sent and the
 * time left, then the completion; Disconnect (Continue once done) leaves through the view model's
 * dialogs. A phone in landscape shows the side-by-side layout (SenderTransferSMLScreen).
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
            else -> SenderTransferringContent(windowSize, state) { vm.dispatchEvent(it) }
        }
    })
}

@Composable
private fun SenderTransferringContent(
    windowSize: WindowSize,
    state: SenderTransferringDataViewState,
    onEvent: (SendingAction) -> Unit,
) {
    val items = state.capabilitiesData
    val isDone = state.transferCompleted
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ThemeDimens.getDimens().space),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComposeText(
            textModel = TextModel(
                text = if (isDone) stringResource(R.string.transfer_completed)
                else stringResource(
                    R.string.categories_transferred,
                    "${items.count { it.transferringState == TransferStatus.TRANSFERRED }}/${items.size}"
                ),
                color = R.color.black,
                type = TextStyleType.H6,
                fontWeight = FontWeightType.BOLD,
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
        )
        smallSpacer()
        // Sent so far and the time: left while running, the whole transfer's once done.
        ComposeText(
            textModel = TextModel(
                text = "${state.overAllTransferredData} · ${if (isDone) state.totalTransferTime else state.remainingTimeLeft}",
                color = R.color.color_gray,
                type = TextStyleType.BODY_2,
                fontWeight = FontWeightType.MEDIUM,
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
        )
        smallSpacer()
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().space),
        ) {
            items(items, key = { it.capability.key }) { item ->
                CapabilityTransferringComponent(
                    extendedWindowCategory = windowSize.extendedCategory,
                    interactionSource = interactionSource,
                    capabilityData = item,
                    isSelected = false,
                    enabled = item.transferringState == TransferStatus.TRANSFERRED || item.transferringState == TransferStatus.SKIPPED,
                    // A category under way may be skipped; the view model asks first.
                    onSkipped = { onEvent(SendingAction.UpdateCapability(it)) },
                )
            }
        }
        Button(
            modifier = Modifier
                .padding(ThemeDimens.getDimens().buttonPadding)
                .widthIn(min = ThemeDimens.getDimens().buttonMinWidth),
            text = stringResource(if (isDone) R.string.lb_continue else R.string.lb_disconnect),
            backgroundColor = if (isDone) R.color.blue else R.color.red_opt_10,
            textColor = if (isDone) R.color.white else R.color.red,
            onClick = { onEvent(SendingAction.OnDisconnectClicked) },
        )
    }
}
