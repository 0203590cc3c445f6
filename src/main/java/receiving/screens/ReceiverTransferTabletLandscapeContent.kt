/*
 * Renders the receiving side of a transfer for a landscape tablet window. The public composable
 * cross-fades between two layouts, keyed on `uiState.showNativeAdView`. The ad layout has a
 * compact top bar, one current item and a native ad. The full layout has a header, a progress or
 * completed summary, a two-column item grid and a bottom button. Counts, labels and progress are
 * read from the view model on every recomposition and passed down as plain values. The ad layout
 * calls the view model directly, while the full layout reports actions as `ReceivingEvent`s
 * through `onEvent`. Presses anywhere on the ad top bar close the ad, and presses anywhere on the
 * full layout reset user inactivity.
 */
package receiving.screens

import actions.ItemAction
import app.ads.banner.LoadState as NativeAdState
import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.tutorial2.PrimaryButton
import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import com.zalrozo.beam.clone.presentation.transferring.sending.TransferringProgress
import completion.TransferCompletedSummary
import completion.TransferHeaderSpacer
import app.ui.components3.BottomSpacer
import app.ui.components3.ExtendedWindowCategory
import components.HeaderIconButton
import components.IconAction
import app.ui.components3.SectionSpacer
import app.showcase.ScrollTarget
import itemviews.CapabilityItem
import nativead.NativeAdSection
import resources.R
import app.compose.text.ComposeText as AppText
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import theme.AppTheme
import app.ui.buttons.CloseButton
import app.transfer5.TransferDataModel
import app.dialog6.ReceiverTransferringDataViewState

/**
 * Shows either the native-ad layout or the full transfer layout, switching on whether the view
 * state shows the native ad view.
 */
@Composable
fun ReceiverTransferTabletLandscapeContent(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    activity: Activity = LocalActivity.current as Activity,
    nativeAdState: NativeAdState,
    uiState: ReceiverTransferringDataViewState,
    viewModel: ReceiverTransferringDataScreenViewModel,
    onEvent: (ReceivingEvent) -> Unit,
    renderNativeAd: (NativeAdState) -> Unit,
) {
    // The target state is a plain Boolean, so the 1000 ms fade-in and fade-out only run when
    // `showNativeAdView` flips. Updates to the transfer list while the same layout is shown
    // recompose it in place without a transition.
    AnimatedContent(
        targetState = uiState.showNativeAdView,
        modifier = modifier.fillMaxWidth(),
        transitionSpec = { fadeIn(tween(1000)) togetherWith fadeOut(tween(1000)) },
    ) { showNativeAd ->
        if (showNativeAd) {
            // The current item prefers the first item still `TRANSFERRING`. If there is none, it
            // falls back to the last item that is `TRANSFERRED` or `SKIPPED`. For example,
            // statuses [TRANSFERRED, SKIPPED, TRANSFERRING] pick the third item, and [TRANSFERRED,
            // SKIPPED, any other status] pick the second. An empty list, or one where no item has
            // reached these statuses, gives null.
            val transferringItem =
                viewModel.transferItems.firstOrNull {
                    it.status == TransferDataModel.TransferStatus.TRANSFERRING
                }
            val lastFinishedItem =
                viewModel.transferItems.lastOrNull {
                    it.status == TransferDataModel.TransferStatus.TRANSFERRED ||
                        it.status == TransferDataModel.TransferStatus.SKIPPED
                }
            // A null `currentItem` makes `AdTopBar` drop its whole item row, including the
            // Disconnect or Done button. Until some item starts transferring, the ad layout
            // therefore offers only the close button.
            val currentItem = transferringItem ?: lastFinishedItem
            // `transferredCount` counts only `TRANSFERRED`, so skipped items never raise it. With
            // 5 items, 3 transferred and 1 skipped, the bar reads 3/5 and can stay below the total
            // even after the transfer is done. `isExpanded` is fixed to false here. Closing the ad
            // sends `HideNativeAd` with the current activity to the view model rather than to
            // `onEvent`.
            ContentWithNativeAd(
                extendedWindowCategory = extendedWindowCategory,
                isTransferCompleted = viewModel.isTransferDone(),
                isExpanded = false,
                transferredCount = viewModel.transferItems.count {
                    it.status == TransferDataModel.TransferStatus.TRANSFERRED
                },
                totalCount = viewModel.transferItems.size,
                nativeAdState = nativeAdState,
                sizeLabel = viewModel.getSizeLabel(),
                timeLabel = viewModel.getTimeLabel(),
                capability = currentItem,
                onDisconnectClick = { viewModel.onDisconnectClicked() },
                onCloseAd = { viewModel.onEvent(ReceivingEvent.HideNativeAd(activity)) },
                renderNativeAd = renderNativeAd,
            )
        } else {
            // Only this layout receives `uiState`, `progress`, the remaining-time label and
            // `onEvent`. All of its user actions leave as `ReceivingEvent`s through that callback.
            Content(
                extendedWindowCategory = extendedWindowCategory,
                uiState = uiState,
                transferItems = viewModel.transferItems,
                isTransferCompleted = viewModel.isTransferDone(),
                progress = viewModel.getProgress(),
                sizeLabel = viewModel.getSizeLabel(),
                timeLabel = viewModel.getTimeLabel(),
                remainingTimeLabel = viewModel.getRemainingTimeLabel(),
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Stacks the ad top bar over the native ad section and closes the ad on its own once the transfer
 * completes.
 */
@Composable
private fun ContentWithNativeAd(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    isTransferCompleted: Boolean,
    isExpanded: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: NativeAdState,
    sizeLabel: String,
    timeLabel: String,
    capability: CapabilityData?,
    onDisconnectClick: () -> Unit,
    onItemAction: (ItemAction) -> Unit = {},
    onCloseAd: () -> Unit,
    renderNativeAd: (NativeAdState) -> Unit,
) {
    // Once the transfer is finished the ad is closed right away.
    LaunchedEffect(isTransferCompleted) {
        // The effect is keyed on `isTransferCompleted`, so it runs on first composition and again
        // on every change of the flag. If this layout first appears after the transfer is already
        // done, `onCloseAd` is called straight away.
        if (isTransferCompleted) {
            onCloseAd()
        }
    }
    // A single interaction source is created here and handed to the top bar's item, so its press
    // state survives recompositions of this layout.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier.fillMaxSize().padding(AppTheme.dimens.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The pointer loop is keyed on Unit, so it is installed once and reads every event inside
        // the bar's bounds. It does not check whether a child consumed the event, so presses on
        // the close button, the item or the Disconnect/Done button also reach `onCloseAd` here. A
        // tap on the close button therefore reaches `onCloseAd` both through this loop and through
        // its own click handler.
        AdTopBar(
            modifier = Modifier.fillMaxWidth().pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        if (event.type == PointerEventType.Press) {
                            onCloseAd()
                        }
                    }
                }
            },
            extendedWindowCategory = extendedWindowCategory,
            interactionSource = interactionSource,
            isTransferCompleted = isTransferCompleted,
            isExpanded = isExpanded,
            transferredCount = transferredCount,
            totalCount = totalCount,
            capability = capability,
            onItemAction = onItemAction,
            onClose = onCloseAd,
            onDisconnectClick = onDisconnectClick,
        )
        // `SectionSpacer` separates the top bar from the ad section below it.
        SectionSpacer()
        // `weight(1f)` gives the ad section all the height left below the top bar, centring the ad
        // horizontally.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            NativeAdSection(nativeAdState, renderNativeAd)
        }
    }
}

/**
 * Lays out a close button and a title row, then the current item with an action button when an
 * item is given. Sizes and colours come from `AppTheme` dimensions.
 */
@Composable
private fun AdTopBar(
    modifier: Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    isTransferCompleted: Boolean,
    isExpanded: Boolean,
    transferredCount: Int,
    totalCount: Int,
    capability: CapabilityData?,
    onItemAction: (ItemAction) -> Unit,
    onClose: () -> Unit,
    onDisconnectClick: () -> Unit,
) {
    Column(modifier = modifier) {
        SectionSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CloseButton(onClick = { onClose() })
            // A completed transfer shows a bold H5 completion title. Otherwise a medium H6 line is
            // shown, with `transferredCount/totalCount` substituted into the
            // `categories_transferred` string, for example 2/7.
            if (isTransferCompleted) {
                AppText(
                    textModel = TextModel(
                        text = stringResource(R.string.transfer_completed),
                        fontWeight = FontWeightType.BOLD,
                        style = TextStyleType.H5,
                        singleLine = true,
                    ),
                )
            } else {
                AppText(
                    textModel = TextModel(
                        text = stringResource(R.string.categories_transferred, "$transferredCount/$totalCount"),
                        fontWeight = FontWeightType.MEDIUM,
                        style = TextStyleType.H6,
                        singleLine = true,
                    ),
                )
            }
        }
        SectionSpacer()
        // The row is laid out only for a non-null capability, which is why the caller's fallback
        // to the last finished item matters once nothing is transferring.
        if (capability != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The item takes the width left after the button through `weight(1f)` and a fixed
                // theme item height. It shares the interaction source created by the caller.
                CapabilityItem(
                    extendedWindowCategory = extendedWindowCategory,
                    modifier = Modifier
                        .weight(1f)
                        .height(AppTheme.dimens.itemHeight)
                        .fillMaxWidth(),
                    interactionSource = interactionSource,
                    capability = capability,
                    isExpanded = isExpanded,
                    isTransferCompleted = isTransferCompleted,
                    onItemAction = onItemAction,
                )
                // Both branches call `onDisconnectClick`; only the label and styling differ. Done
                // uses the larger horizontal padding and `BODY_2` text. Disconnect uses red text
                // on a light red background.
                if (isTransferCompleted) {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        text = stringResource(R.string.done),
                        textStyle = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            AppTheme.dimens.buttonHorizontalPaddingLarge,
                            AppTheme.dimens.buttonVerticalPadding,
                        ),
                        onClick = { onDisconnectClick() },
                    )
                } else {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                        text = stringResource(R.string.disconnect),
                        contentPadding = PaddingValues(
                            AppTheme.dimens.buttonHorizontalPadding,
                            AppTheme.dimens.buttonVerticalPadding,
                        ),
                        backgroundColorRes = R.color.red_opt_10,
                        contentColorRes = R.color.red,
                        onClick = { onDisconnectClick() },
                    )
                }
            }
        }
        // `BottomSpacer` closes the bar's column, adding space under the item row, or under the
        // title row when no item is shown.
        BottomSpacer()
    }
}

/**
 * Full transfer layout. It has a header with an optional intro button, an animated progress or
 * completed summary, a two-column grid of every item and a bottom button. Every action is sent as
 * a `ReceivingEvent`.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    uiState: ReceiverTransferringDataViewState,
    transferItems: List<CapabilityData>,
    isTransferCompleted: Boolean,
    sizeLabel: String,
    progress: Float,
    timeLabel: String,
    remainingTimeLabel: String,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (ReceivingEvent) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The showcase modifier is rebuilt only when `uiState.primaryShowcase` changes. A null
    // showcase yields a bare `Modifier`, so the grid items get no showcase target. The target's
    // scroll target wraps the `scrollState` parameter.
    val primaryShowcaseModifier by remember(uiState.primaryShowcase) {
        mutableStateOf(
            uiState.primaryShowcase?.let { showcase ->
                Modifier.showcaseTarget(
                    state = uiState.showcaseState,
                    index = showcase.index,
                    text = showcase.text,
                    textColor = Color.White,
                    overlayColor = Color.Black,
                    scrollTarget = ScrollTarget.ParentScrollTarget(scrollState),
                )
            } ?: Modifier,
        )
    }
    // Built the same way as the primary one, but keyed on and built from `secondaryShowcase`, with
    // the same `showcaseState` and colours.
    val secondaryShowcaseModifier by remember(uiState.secondaryShowcase) {
        mutableStateOf(
            uiState.secondaryShowcase?.let { showcase ->
                Modifier.showcaseTarget(
                    state = uiState.showcaseState,
                    index = showcase.index,
                    text = showcase.text,
                    textColor = Color.White,
                    overlayColor = Color.Black,
                    scrollTarget = ScrollTarget.ParentScrollTarget(scrollState),
                )
            } ?: Modifier,
        )
    }
    // Like the ad bar's loop, this one ignores consumption. Any press in the layout, including on
    // grid items and buttons, sends `ResetUserInactivity` before the child's own handling runs.
    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    if (event.type == PointerEventType.Press) {
                        onEvent(ReceivingEvent.ResetUserInactivity)
                    }
                }
            }
        },
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxSize(),
        ) {
            Column {
                // The title takes the remaining width through `weight(1f)`, which pushes the
                // optional intro button to the end of the row.
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (isTransferCompleted) {
                        AppText(
                            textModel = TextModel(
                                text = stringResource(R.string.transfer_completed),
                                fontWeight = FontWeightType.BOLD,
                                style = TextStyleType.H5,
                                singleLine = true,
                            ),
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Start,
                        )
                    } else {
                        // The count is recomputed from `transferItems` on every recomposition and
                        // counts only `TRANSFERRED`. For example, 4 of 6 items transferred with 1
                        // skipped renders 4/6.
                        AppText(
                            textModel = TextModel(
                                text = stringResource(
                                    R.string.categories_transferred,
                                    "${transferItems.count { it.status == TransferDataModel.TransferStatus.TRANSFERRED }}/${transferItems.size}",
                                ),
                                fontWeight = FontWeightType.MEDIUM,
                                style = TextStyleType.H6,
                                singleLine = true,
                            ),
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Start,
                        )
                    }
                    // The intro button appears when at least one showcase is set, and tapping it
                    // sends `ShowIntro`.
                    if (uiState.primaryShowcase != null || uiState.secondaryShowcase != null) {
                        HeaderIconButton(
                            action = IconAction(onClick = { onEvent(ReceivingEvent.ShowIntro) }),
                        )
                    }
                }
                TransferHeaderSpacer()
                // Switches between progress and summary when `isTransferCompleted` flips, using a
                // fade combined with a vertical slide in each direction. The label names this
                // transition for animation tooling.
                AnimatedContent(
                    targetState = isTransferCompleted,
                    transitionSpec = {
                        (fadeIn() + slideInVertically()) togetherWith (fadeOut() + slideOutVertically())
                    },
                    label = "transfer_complete_anim",
                ) { completed ->
                    if (completed) {
                        // The summary gets the size label, the remaining-time label and the total
                        // item count as positional arguments, with the second argument fixed to
                        // false.
                        TransferCompletedSummary(
                            Modifier.fillMaxWidth(),
                            false,
                            sizeLabel,
                            remainingTimeLabel,
                            transferItems.size,
                        )
                    } else {
                        // While in progress, the view shows the view model's progress, size and
                        // elapsed-time labels, the total item count and the transferred count.
                        // Skipped items are excluded from the transferred count.
                        TransferringProgress(
                            Modifier.fillMaxWidth(),
                            progress,
                            sizeLabel,
                            timeLabel,
                            false,
                            transferItems.size,
                            transferItems.count { it.status == TransferDataModel.TransferStatus.TRANSFERRED },
                        )
                    }
                }
            }
            // `BottomSpacer` separates the header block from the grid.
            BottomSpacer()
            // `weight(1f)` lets the grid fill the height between the header and the bottom button
            // and scroll within it. Two fixed columns split the width, with medium spacing between
            // them.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(
                    top = AppTheme.dimens.paddingMedium,
                    bottom = AppTheme.dimens.paddingMedium,
                ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingExtraSmall),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
            ) {
                // Every item receives the same pair of showcase modifiers and the shared
                // interaction source. Both a tap on the item and a tap on its check mark send
                // `CapabilityReceived` with that item's capability.
                items(transferItems) { item ->
                    CapabilityItem(
                        extendedWindowCategory = extendedWindowCategory,
                        interactionSource = interactionSource,
                        primaryShowcaseModifier = primaryShowcaseModifier,
                        secondaryShowcaseModifier = secondaryShowcaseModifier,
                        capability = item,
                        isExpanded = false,
                        isTransferCompleted = isTransferCompleted,
                        onClick = { onEvent(ReceivingEvent.CapabilityReceived(item.capability)) },
                        onCheckClick = { onEvent(ReceivingEvent.CapabilityReceived(item.capability)) },
                    )
                }
            }
            // The bottom button area sits below the grid, with 16 dp padding and the button
            // centred.
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Both buttons send `OnDisconnectClicked` with a 200 dp minimum width. Before
                // completion the button reads Disconnect in red on a light red background, and
                // afterwards it reads Continue in the default style.
                if (!isTransferCompleted) {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = 200.dp),
                        text = stringResource(R.string.disconnect),
                        contentPadding = PaddingValues(
                            AppTheme.dimens.buttonHorizontalPadding,
                            AppTheme.dimens.buttonVerticalPadding,
                        ),
                        backgroundColorRes = R.color.red_opt_10,
                        contentColorRes = R.color.red,
                        onClick = { onEvent(ReceivingEvent.OnDisconnectClicked) },
                    )
                } else {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = 200.dp),
                        text = stringResource(R.string.lb_continue),
                        contentPadding = PaddingValues(
                            AppTheme.dimens.buttonHorizontalPadding,
                            AppTheme.dimens.buttonVerticalPadding,
                        ),
                        onClick = { onEvent(ReceivingEvent.OnDisconnectClicked) },
                    )
                }
            }
        }
    }
}
