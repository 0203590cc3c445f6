/*
 * Lays out the receiving side of a transfer in Jetpack Compose, switching between a full progress
 * screen and a compact view that puts a native ad below a summary bar. ReceiverTransferLTLScreen
 * reads the view model's item list, labels and done flag on each composition. It cross-fades on
 * uiState.showNativeAd between two layouts. ContentWithNativeAd stacks AdTopBar over NativeAdView.
 * Content shows a title row, an animated header, a two-column grid of TransferCategoryCard and a
 * bottom button. User actions leave either as ReceivingEvent values through onEvent or as direct
 * view model calls, and Content draws intro highlights on the first two grid cards that any touch
 * dismisses.
 */
package app.transfer.receiver

import android.app.Activity
import android.view.View
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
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
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ads.banner.LoadState as NativeAdState
import app.transferring.ad.NativeAdComposable as NativeAdView
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as TextComposableViewModel
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.showcase.ShowcaseItem
import app.showcase.ScrollTarget
import app.text.compose.addShowCaseModifier as showcase
import app.transfer.card.TransferCategoryCard
import app.transfer.items.CategoryItem
import app.capability2.CapabilityData as TransferDataModel
import app.dialog6.ReceiverTransferringDataViewState
import app.transfer5.TransferDataModel.TransferStatus
import app.ui.iconbutton.Button as AppButton
import app.ui.components.ActionIconButton
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.TopBarAction as IconButtonModel
import app.ui.components3.largeSpacer as LargeVerticalSpacer
import app.ui.components3.mediumSpacer as VerticalSpacer
import app.ui.buttons.CloseButton as CloseIconButton
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.clone.presentation.sender_dashboard.DashboardProgressBar
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import com.zalrozo.beam.clone.presentation.transferring.sending.TransferProgressHeader

/**
 * Compact layout shown while the ad is visible: a top bar summarising the transfer above a column
 * that takes all remaining height for the ad. cancelIconClick is fired from three places: the
 * close icon, any touch on the top bar, and the transfer becoming done. Whatever the caller binds
 * to it must therefore tolerate repeated calls; the shown caller binds it to hiding the ad.
 * disconnectIconClick is reached only through the Done or Disconnect button in the top bar's card
 * row.
 */
@Composable
private fun ContentWithNativeAd(
    modifier: Modifier = Modifier,
    sizeClasses: ExtendedWindowCategory,
    isTransferDone: Boolean,
    isAdLoading: Boolean,
    receiveCount: Int,
    calculatedItemCount: Int,
    state: NativeAdState,
    sizeText: String,
    timeElapsed: String,
    id: TransferDataModel?,
    disconnectIconClick: () -> Unit,
    event: (CategoryItem) -> Unit = {},
    cancelIconClick: () -> Unit,
    navigation: (View) -> Unit
) {
    // Runs once each time the transfer becomes done.
    LaunchedEffect(isTransferDone) {
        // The effect restarts on every change of its key, including done back to not done, and the
        // guard keeps that switch from firing the action. Entering the composition while already
        // done fires it once right away.
        if (isTransferDone) {
            cancelIconClick()
        }
    }
    // Remembered so the same source survives recompositions; it is handed to the single card
    // inside the top bar.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
            .padding(ThemeDimens.value.spacingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The chosen item arrives here as id and is passed on as the bar's card state. When it is
        // null the bar shows only the close icon and the title.
        AdTopBar(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // Any touch on the top bar triggers the same action as the close icon.
                    awaitPointerEventScope {
                        // requireUnconsumed = false lets the down through even when a child such
                        // as the close button or the card has already consumed it, so touches on
                        // those still reach this handler. The loop ends only when the pointerInput
                        // coroutine is cancelled. Because it is keyed on Unit, it keeps calling
                        // the cancelIconClick captured at first composition even if a different
                        // lambda is passed later.
                        while (true) {
                            awaitFirstDown(requireUnconsumed = false)
                            cancelIconClick()
                        }
                    }
                },
            sizeClasses = sizeClasses,
            interactionSource = interactionSource,
            isTransferDone = isTransferDone,
            isAdLoading = isAdLoading,
            receiveCount = receiveCount,
            calculatedItemCount = calculatedItemCount,
            state = id,
            event = event,
            cancelIconClick = cancelIconClick,
            disconnectIconClick = disconnectIconClick
        )
        VerticalSpacer()
        // weight(1f) gives the ad column all the height left after the top bar and spacer, because
        // the outer Column fills the screen.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // NativeAdView gets the ad load state and the caller's View callback, which the caller
            // passes in as renderNativeAd.
            NativeAdView(state, navigation)
        }
    }
}

/**
 * Entry point for the receiving screen. activity defaults to LocalActivity.current cast to
 * Activity, so composing it where no activity is provided, without passing one, fails at that
 * cast. The ad branch sends HideNativeAd straight to viewModel.onEvent and calls
 * onDisconnectClicked directly. The full branch routes every event through onEvent instead.
 */
@Composable
fun ReceiverTransferLTLScreen(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    activity: Activity = LocalActivity.current as Activity,
    nativeAdState: NativeAdState,
    uiState: ReceiverTransferringDataViewState,
    viewModel: ReceiverTransferringDataScreenViewModel,
    onEvent: (ReceivingEvent) -> Unit,
    renderNativeAd: (View) -> Unit
) {
    // Cross-fades over 1000 ms in each direction whenever showNativeAd flips. showAd is the state
    // being drawn, so during the fade both branches are composed at once.
    AnimatedContent(
        targetState = uiState.showNativeAd,
        modifier = modifier.fillMaxWidth(),
        transitionSpec = {
            fadeIn(animationSpec = tween(1000)) togetherWith fadeOut(animationSpec = tween(1000))
        }
    ) { showAd ->
        if (showAd) {
            // Picks the one item for the compact card: the first item still TRANSFERRING,
            // otherwise the last one that is TRANSFERRED or SKIPPED. For statuses [TRANSFERRED,
            // TRANSFERRING, SKIPPED] the second item is chosen. If that second item were SKIPPED
            // too, the third would be chosen as the last finished one. With an empty list, or only
            // other statuses, both are null and no card is shown.
            val first = viewModel.transferItemsView.firstOrNull { it.status == TransferStatus.TRANSFERRING }
            val last = viewModel.transferItemsView.lastOrNull {
                it.status == TransferStatus.TRANSFERRED || it.status == TransferStatus.SKIPPED
            }
            val appInstall = first ?: last
            val isTransferDone = viewModel.isTransferDone
            // Counts only TRANSFERRED items, so SKIPPED ones are left out of the first number in
            // the top bar's count.
            val receiveCount = viewModel.transferItemsView.count { it.status == TransferStatus.TRANSFERRED }
            // Here id holds the item count, calculatedItemCount holds sizeLabel and sizeText holds
            // timeLabel. Each is passed below under a different parameter name, so check both
            // sides when changing this call.
            val id = viewModel.transferItemsView.size
            val calculatedItemCount = viewModel.sizeLabel
            val sizeText = viewModel.timeLabel
            // The view model's disconnect goes in as disconnectIconClick, which only the card
            // row's button uses. Hiding the ad goes in as cancelIconClick, which the close icon,
            // top bar touches and completion all trigger. HideNativeAd carries the activity with
            // it.
            val cancelIconClick = { viewModel.onDisconnectClicked() }
            val navigation3 = { viewModel.onEvent(ReceivingEvent.HideNativeAd(activity)) }

            // isAdLoading is fixed to false for the card shown in the top bar.
            ContentWithNativeAd(
                sizeClasses = extendedWindowCategory,
                isTransferDone = isTransferDone,
                isAdLoading = false,
                receiveCount = receiveCount,
                calculatedItemCount = id,
                state = nativeAdState,
                sizeText = calculatedItemCount,
                timeElapsed = sizeText,
                id = appInstall,
                disconnectIconClick = cancelIconClick,
                cancelIconClick = navigation3,
                navigation = renderNativeAd
            )
        } else {
            // The full layout gets the list itself, getProgress() as totalSize and the
            // remaining-time label, and forwards all of its events to onEvent.
            Content(
                sizeClasses = extendedWindowCategory,
                uiState = uiState,
                items = viewModel.transferItemsView,
                isTransferDone = viewModel.isTransferDone,
                totalSize = viewModel.getProgress(),
                calculatedItemCount = viewModel.sizeLabel,
                elapsedWithPulse = viewModel.timeLabel,
                remainigTimeLabel = viewModel.remainingTimeLabel,
                event = onEvent
            )
        }
    }
}

/**
 * Three label and value columns, for categories, data and time, above a progress bar drawn full.
 * The data label reads transferred_data when isTransferDone is true and received_data otherwise.
 * Values are shown exactly as passed. modifier applies to the row of columns, not to the outer
 * Column, which always fills the width.
 */
@Composable
fun TransferCompleteHeaderLTL(
    modifier: Modifier = Modifier,
    isTransferDone: Boolean,
    transferredData: String,
    transferTime: String,
    receiveCount: Int
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                TextComposableViewModel(
                    textModel = TextModel(
                        stringResource(R.string.categories),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                // Only this column places a spacer, called with false, between its label and
                // value; the other two columns stack them directly.
                VerticalSpacer(false)
                TextComposableViewModel(
                    textModel = TextModel(
                        receiveCount.toString(),
                        TextStyleType.BODY_1,
                        FontWeightType.MEDIUM,
                        R.color.green
                    )
                )
            }

            Column(horizontalAlignment = Alignment.Start) {
                TextComposableViewModel(
                    textModel = TextModel(
                        stringResource(if (isTransferDone) R.string.transferred_data else R.string.received_data),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                TextComposableViewModel(
                    textModel = TextModel(
                        transferredData,
                        TextStyleType.BODY_1,
                        FontWeightType.MEDIUM,
                        R.color.green
                    )
                )
            }

            Column(horizontalAlignment = Alignment.Start) {
                TextComposableViewModel(
                    textModel = TextModel(
                        stringResource(R.string.total_time),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                TextComposableViewModel(
                    textModel = TextModel(
                        transferTime,
                        TextStyleType.BODY_1,
                        FontWeightType.MEDIUM,
                        R.color.green
                    )
                )
            }
        }
        // progress is fixed at 1f; the shown caller draws this header only once the transfer is
        // done.
        DashboardProgressBar(
            progress = 1f,
            progressColor = colorResource(R.color.green),
            backgroundColor = colorResource(R.color.light_frosty),
            height = dimensionResource(R.dimen.dp_8),
        )
    }
}

/**
 * Summary bar over the ad: a close icon and a title, then, when state is non-null, one card for
 * that item next to an action button. Until isTransferDone, the title fills categories_transferred
 * with receiveCount/calculatedItemCount; for example, 3 and 7 give "3/7". After that it shows the
 * completed text. The Done and Disconnect buttons both call disconnectIconClick and differ only in
 * text, colors and horizontal padding.
 */
@Composable
fun AdTopBar(
    modifier: Modifier,
    sizeClasses: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    isTransferDone: Boolean,
    isAdLoading: Boolean,
    receiveCount: Int,
    calculatedItemCount: Int,
    state: TransferDataModel?,
    event: (CategoryItem) -> Unit,
    cancelIconClick: () -> Unit,
    disconnectIconClick: () -> Unit
) {
    Column(modifier = modifier) {
        VerticalSpacer()
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.value.spacingLarge)
        ) {
            CloseIconButton(onClick = { cancelIconClick() })

            if (isTransferDone) {
                TextComposableViewModel(
                    textModel = TextModel(
                        stringResource(R.string.transfer_completed),
                        TextStyleType.H5,
                        FontWeightType.BOLD,
                        isHeader = true
                    )
                )
            } else {
                TextComposableViewModel(
                    textModel = TextModel(
                        stringResource(R.string.categories_transferred, "$receiveCount/$calculatedItemCount"),
                        TextStyleType.H6,
                        FontWeightType.MEDIUM,
                        isHeader = true
                    )
                )
            }
        }
        VerticalSpacer()

        // With null state, which from the shown caller means nothing is transferring and nothing
        // has finished, the whole card row is skipped and only the spacers remain.
        if (state != null) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.value.itemSpacing)
            ) {
                // weight(1f) lets the card take the row width left beside the button, which keeps
                // at least buttonMinWidth.
                TransferCategoryCard(
                    category = sizeClasses,
                    modifier = Modifier
                        .weight(1f)
                        .height(ThemeDimens.value.cardHeight)
                        .fillMaxWidth(),
                    interactionSource = interactionSource,
                    item = state,
                    isAdLoading = isAdLoading,
                    isTransferDone = isTransferDone,
                    onItemClick = event
                )

                if (isTransferDone) {
                    AppButton(
                        modifier = Modifier.widthIn(min = ThemeDimens.value.buttonMinWidth),
                        textType = TextStyleType.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = ThemeDimens.value.buttonHorizontalPaddingLarge,
                            vertical = ThemeDimens.value.buttonVerticalPadding
                        ),
                        text = stringResource(R.string.done),
                        onClick = { disconnectIconClick() }
                    )
                } else {
                    AppButton(
                        modifier = Modifier.widthIn(min = ThemeDimens.value.buttonMinWidth),
                        contentPadding = PaddingValues(
                            horizontal = ThemeDimens.value.buttonHorizontalPadding,
                            vertical = ThemeDimens.value.buttonVerticalPadding
                        ),
                        backgroundColorRes = R.color.red_opt_10,
                        textColorRes = R.color.red,
                        text = stringResource(R.string.disconnect),
                        onClick = { disconnectIconClick() }
                    )
                }
            }
        }
        LargeVerticalSpacer()
    }
}

/**
 * Full receiving layout. The progress title counts TRANSFERRED items against items.size; for
 * example, 4 of 6 shows "4/6". The first two grid cells carry intro highlight modifiers when the
 * matching showcase items exist. currentOffset defaults to a fresh remembered ScrollState and is
 * wrapped as the scroll target of both highlights.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    sizeClasses: ExtendedWindowCategory,
    uiState: ReceiverTransferringDataViewState,
    items: List<TransferDataModel>,
    isTransferDone: Boolean,
    calculatedItemCount: String,
    totalSize: Float,
    elapsedWithPulse: String,
    remainigTimeLabel: String,
    currentOffset: ScrollState = rememberScrollState(),
    event: (ReceivingEvent) -> Unit
) {
    // One interaction source is shared by every card in the grid.
    val interactionSource = remember { MutableInteractionSource() }

    // Intro highlight modifiers, rebuilt whenever the corresponding intro item changes.
    val firstShowcaseModifier by remember(uiState.firstShowcaseItem) {
        // A null showcase item yields a plain Modifier, so the card at index 0 is drawn unchanged.
        // The only remember key is the item, so a change to showcaseState or currentOffset alone
        // does not rebuild this modifier.
        mutableStateOf(
            uiState.firstShowcaseItem?.let { item: ShowcaseItem ->
                Modifier.showcase(
                    state = uiState.showcaseState,
                    id = item.id,
                    text = item.text,
                    highlightColor = Color.Unspecified,
                    overlayColor = Color.Black,
                    scrollTarget = ScrollTarget.Scrollable(currentOffset)
                )
            } ?: Modifier
        )
    }
    // Built the same way as the first highlight, for the card at index 1 and keyed on the second
    // showcase item.
    val secondShowcaseModifier by remember(uiState.secondShowcaseItem) {
        mutableStateOf(
            uiState.secondShowcaseItem?.let { item: ShowcaseItem ->
                Modifier.showcase(
                    state = uiState.showcaseState,
                    id = item.id,
                    text = item.text,
                    highlightColor = Color.Unspecified,
                    overlayColor = Color.Black,
                    scrollTarget = ScrollTarget.Scrollable(currentOffset)
                )
            } ?: Modifier
        )
    }

    Box(
        modifier = modifier.pointerInput(Unit) {
            // Any touch on the screen dismisses the intro.
            awaitPointerEventScope {
                // requireUnconsumed = false lets the down through even when a card or button
                // consumes it, so every tap also sends HideIntro on top of its own action.
                // HideIntro goes out on press and clicks fire on release, so tapping the intro
                // icon sends HideIntro first and ShowIntro after it.
                while (true) {
                    awaitFirstDown(requireUnconsumed = false)
                    event(ReceivingEvent.HideIntro)
                }
            }
        }
    ) {
        // No bottom padding is set here; the button Box at the end adds its own 16.dp on every
        // side.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxSize()
        ) {
            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // The title takes weight(1f), which pushes the intro icon to the row's end.
                    if (isTransferDone) {
                        TextComposableViewModel(
                            modifier = Modifier.weight(1f),
                            textModel = TextModel(
                                stringResource(R.string.transfer_completed),
                                TextStyleType.H5,
                                FontWeightType.BOLD,
                                isHeader = true
                            ),
                            textAlign = TextAlign.Start
                        )
                    } else {
                        TextComposableViewModel(
                            modifier = Modifier.weight(1f),
                            textModel = TextModel(
                                stringResource(
                                    R.string.categories_transferred,
                                    "${items.count { it.status == TransferStatus.TRANSFERRED }}/${items.size}"
                                ),
                                TextStyleType.H6,
                                FontWeightType.MEDIUM,
                                isHeader = true
                            ),
                            textAlign = TextAlign.Start
                        )
                    }

                    // The intro icon appears only while at least one showcase item exists.
                    if (uiState.firstShowcaseItem != null || uiState.secondShowcaseItem != null) {
                        ActionIconButton(
                            model = IconButtonModel(onClick = { event(ReceivingEvent.ShowIntro) })
                        )
                    }
                }
                VerticalSpacer()

                // Switches between the progress header and the completed header when
                // isTransferDone changes, using fade plus vertical slide in both directions.
                AnimatedContent(
                    targetState = isTransferDone,
                    transitionSpec = {
                        (fadeIn() + slideInVertically()) togetherWith (fadeOut() + slideOutVertically())
                    },
                    label = "transfer_complete_anim"
                ) { isDone ->
                    if (isDone) {
                        // Arguments are positional. isTransferDone is passed as false, so the data
                        // label reads received_data. The category value is items.size, which
                        // counts every item and not just TRANSFERRED ones. remainigTimeLabel fills
                        // the total time column.
                        TransferCompleteHeaderLTL(
                            Modifier.fillMaxWidth(),
                            false,
                            calculatedItemCount,
                            remainigTimeLabel,
                            items.size
                        )
                    } else {
                        // Positional arguments: getProgress() as totalSize, the size and elapsed
                        // labels, a false flag, then items.size and the TRANSFERRED count.
                        // TransferProgressHeader decides what each slot means.
                        TransferProgressHeader(
                            Modifier.fillMaxWidth(),
                            totalSize,
                            calculatedItemCount,
                            elapsedWithPulse,
                            false,
                            items.size,
                            items.count { it.status == TransferStatus.TRANSFERRED }
                        )
                    }
                }
            }
            LargeVerticalSpacer()

            // weight(1f) gives the grid the height between the header and the bottom button. The
            // two fixed columns put items 0 and 1 side by side in the first row, which is where
            // the highlights land.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(
                    top = ThemeDimens.value.spacingMedium,
                    bottom = ThemeDimens.value.spacingMedium
                ),
                columns = GridCells.Fixed(2),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.value.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.value.spacingSmall)
            ) {
                // Highlights follow positions, not items: whichever item sits at index 0 or 1 gets
                // the first or second modifier. onReceived reports that item's capability back as
                // CapabilityReceived.
                itemsIndexed(items) { index, item ->
                    TransferCategoryCard(
                        category = sizeClasses,
                        modifier = when (index) {
                            0 -> firstShowcaseModifier
                            1 -> secondShowcaseModifier
                            else -> Modifier
                        },
                        interactionSource = interactionSource,
                        item = item,
                        onReceived = { event(ReceivingEvent.CapabilityReceived(item.capability)) },
                        isTransferDone = isTransferDone
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Both buttons send OnDisconnectClicked. Before completion the button is red with
                // the disconnect text; afterwards it reads lb_continue with default colors.
                if (!isTransferDone) {
                    AppButton(
                        modifier = Modifier.widthIn(min = 200.dp),
                        contentPadding = PaddingValues(
                            horizontal = ThemeDimens.value.buttonHorizontalPadding,
                            vertical = ThemeDimens.value.buttonVerticalPadding
                        ),
                        backgroundColorRes = R.color.red_opt_10,
                        textColorRes = R.color.red,
                        text = stringResource(R.string.disconnect),
                        onClick = { event(ReceivingEvent.OnDisconnectClicked) }
                    )
                } else {
                    AppButton(
                        modifier = Modifier.widthIn(min = 200.dp),
                        contentPadding = PaddingValues(
                            horizontal = ThemeDimens.value.buttonHorizontalPadding,
                            vertical = ThemeDimens.value.buttonVerticalPadding
                        ),
                        text = stringResource(R.string.lb_continue),
                        onClick = { event(ReceivingEvent.OnDisconnectClicked) }
                    )
                }
            }
        }
    }
}
