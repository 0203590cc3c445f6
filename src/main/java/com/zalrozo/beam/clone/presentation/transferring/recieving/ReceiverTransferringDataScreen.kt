package com.zalrozo.beam.clone.presentation.transferring.recieving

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
import app.capability.Capability
import app.capability2.CapabilityData
import app.components.data.CapabilityTransferringComponent
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.dialog3.ProgressDialog
import app.source.FullScreenAdDisplayer
import app.transfer5.TransferDataModel.TransferStatus
import app.ui.components3.WindowSize
import app.ui.components3.ExtendedWindowCategory
import receiving.screens.ReceiverTransferTabletLandscapeContent
import app.transfer.receiver.ReceiverTransferLTLScreen
import app.transferring.ad.TransferringAdViewMobileLandscape
import app.ui.components3.smallSpacer
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetContainer
import resources.R

/**
 * The new phone's transfer: the categories the old phone sends with their progress, then the
 * completion; Disconnect (Continue once done) leaves through the view model's dialogs.
 */
@Composable
fun ReceiverTransferringDataScreen(
    windowSize: WindowSize,
    vm: ReceiverTransferringDataScreenViewModel,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    navigateTo: (Any) -> Unit,
    loadState: LoadState,
    onNativeAdReady: () -> Unit,
    retryNativeAd: () -> Unit,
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
                    // Type selection is the old phone's first step, in the clone's main screen.
                    CloneRoute.TypeSelection -> activity.finish()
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
    BackHandler { vm.handleCapabilityEvent(ReceivingEvent.OnDisconnectClicked) }
    if (state.loading) {
        ProgressDialog()
    }
    val dialogConfiguration = state.dialogConfiguration
    if (dialogConfiguration != null) {
        BottomSheetContainer(windowSize.category, dialogConfiguration)
    }
    ContentWithBannerAd(bannerData = bannerData, content = {
        // A tablet in landscape shows its own layout: a small one ReceiverTransferTabletLandscapeContent, a large one
        // ReceiverTransferLTLScreen (as the first commit's pickers give ST_LANDSCAPE and LT_LANDSCAPE).
        if (windowSize.extendedCategory == ExtendedWindowCategory.LT_LANDSCAPE) {
            ReceiverTransferLTLScreen(
                extendedWindowCategory = windowSize.extendedCategory,
                nativeAdState = loadState,
                uiState = state,
                viewModel = vm,
                onEvent = { vm.handleCapabilityEvent(it) },
                renderNativeAd = { onNativeAdViewReady(it as ViewGroup) },
            )
            return@ContentWithBannerAd
        }
        if (windowSize.extendedCategory == ExtendedWindowCategory.ST_LANDSCAPE) {
            ReceiverTransferTabletLandscapeContent(
                extendedWindowCategory = windowSize.extendedCategory,
                nativeAdState = loadState,
                uiState = state,
                viewModel = vm,
                onEvent = { vm.handleCapabilityEvent(it) },
                renderNativeAd = { onNativeAdViewReady(it as ViewGroup) },
            )
            return@ContentWithBannerAd
        }
        // Received so far and the time: elapsed while running, the whole transfer's once done.
        val isDone = vm.isTransferFinished
        // A phone in landscape shows the native ad beside the category under way while the view model shows it.
        if (state.showNativeAdView && (windowSize.extendedCategory == ExtendedWindowCategory.SM_LANDSCAPE ||
                windowSize.extendedCategory == ExtendedWindowCategory.LM_LANDSCAPE)) {
            val items = vm.transferItemsView
            TransferringAdViewMobileLandscape(
                extendedWindowCategory = windowSize.extendedCategory,
                isCompleted = isDone,
                // The new phone skips nothing: the card offers no skip.
                isTransferring = false,
                transferredCount = items.count { it.status == TransferStatus.TRANSFERRED },
                totalCount = items.size,
                nativeAdState = loadState,
                transferredData = vm.sizeText,
                remainingTime = vm.currentTimeText,
                capabilityData = items.firstOrNull { it.status == TransferStatus.TRANSFERRING }
                    ?: items.lastOrNull { it.status == TransferStatus.TRANSFERRED || it.status == TransferStatus.SKIPPED },
                onDisconnect = { vm.handleCapabilityEvent(ReceivingEvent.OnDisconnectClicked) },
                onBackPress = { vm.handleCapabilityEvent(ReceivingEvent.HideNativeAd(activity)) },
                renderNativeAd = { onNativeAdViewReady(it as ViewGroup) },
            )
            return@ContentWithBannerAd
        }
        CapabilityTransferringContent(windowSize, vm.transferItemsView, isDone,
            "${vm.sizeText} · ${if (isDone) vm.remainingTimeText else vm.currentTimeText}",
            onReceived = { vm.handleCapabilityEvent(ReceivingEvent.CapabilityReceived(it)) },
            onDisconnect = { vm.handleCapabilityEvent(ReceivingEvent.OnDisconnectClicked) })
    })
}

/**
 * The categories under way with their progress, sent or received so far with the time, and Disconnect (Continue once
 * done): both phones' transfer screens show it. [onSkipped] lets a category under way be skipped (the old phone only).
 * [onReceived] takes an arrived category's Restore (WhatsApp) or Install (apps) (the new phone only).
 */
@Composable
fun CapabilityTransferringContent(
    windowSize: WindowSize,
    items: List<CapabilityData>,
    isDone: Boolean,
    sizeAndTime: String,
    onDisconnect: () -> Unit,
    onSkipped: (Capability) -> Unit = {},
    onReceived: (Capability) -> Unit = {},
) {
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
                    "${items.count { it.status == TransferStatus.TRANSFERRED }}/${items.size}"
                ),
                color = R.color.black,
                type = TextStyleType.H6,
                fontWeight = FontWeightType.BOLD,
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
        )
        smallSpacer()
        ComposeText(
            textModel = TextModel(
                text = sizeAndTime,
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
                    enabled = item.status == TransferStatus.TRANSFERRED || item.status == TransferStatus.SKIPPED,
                    onSkipped = onSkipped,
                    onPrimary = { onReceived(item.capability) },
                    onSecondary = { onReceived(item.capability) },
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
            onClick = onDisconnect,
        )
    }
}
