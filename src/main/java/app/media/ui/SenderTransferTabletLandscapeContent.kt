/*
 * Draws the sender's transfer screen for tablet landscape. The public entry point uses
 * `uiState.showNativeAd` to switch between two layouts. `Content` shows every capability in a
 * two-column grid under a progress or completed card. `ContentWithNativeAd` shows `AdTopBar`,
 * which holds one current capability and the action button, above the native ad. Both layouts
 * build their capability rows with `CapabilityTransferringComponentTabletLandscape`, which hands
 * the in-progress body to `TransferringCapabilityItemContentTabletLandscape`. User actions leave
 * as `SenderTransferEvent` values through `onEvent`: skips become `UpdateCapability` and both
 * action buttons send `OnDisconnectClicked`. Closing the ad sends `HideNativeAd` with the hosting
 * activity.
 */
package app.media.ui

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.banner.LoadState as NativeAdState
import app.ui.iconbutton.Button as AppButton
import capabilities.Capability
import app.components.data.ActionButton as CapabilityActionButton
import app.components.data.TransferredCapabilityItemContent as CompletedCapabilityContent
import components.SkipButton as SkipCapabilityButton
import components.GradientLinearProgressBar as TransferLinearProgress
import coil.compose.AsyncImage
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction as SenderTransferEvent
import com.zalrozo.beam.clone.presentation.transferring.sending.TransferProgressCard
import completed.TransferCompletedCard
import designsystem.R
import icons.R as IconsR
import app.transferring.ad.NativeAdComposable as NativeAdContent
import progress.CapabilityProgress
import state.SenderTransferUiState
import theme.AppTheme
import app.ui.buttons.CloseButton
import transfer.CapabilityTransfer
import typography.AppFontWeight
import app.compose.text.ComposeText as AppText
import typography.AppTextConfig
import typography.AppTextStyle
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.smallSpacer as SmallSpacer

/**
 * Full, ad-free layout: a header line, an animated progress or completed card, a grid of every
 * capability, and a bottom action button, all read from `uiState`.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    uiState: SenderTransferUiState,
    onEvent: (SenderTransferEvent) -> Unit,
) {
    // Remembered once for the whole screen and shared by every grid row, so all skip buttons
    // report through the same interaction source.
    val interactionSource = remember { MutableInteractionSource() }
    val skipCapabilityText: String = stringResource(R.string.clone_skip_capability_how_to)
    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent()
                }
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(modifier = Modifier.padding(AppTheme.dimensions.paddingMedium)) {
                // The header swaps from a running "transferred" count to a bold completed title
                // once `isTransferCompleted` becomes true.
                if (uiState.isTransferCompleted) {
                    AppText(
                        AppTextConfig(
                            stringResource(R.string.transfer_completed),
                            AppTextStyle.H5,
                            AppFontWeight.BOLD,
                            centered = true,
                        )
                    )
                } else {
                    // Only TRANSFERRED items count, so skipped or queued ones are left out. For
                    // example, five capabilities with three transferred give the argument "3/5" to
                    // the format string.
                    val transferredCount = uiState.capabilities.count {
                        it.status == CapabilityTransfer.Status.TRANSFERRED
                    }
                    AppText(
                        AppTextConfig(
                            stringResource(
                                R.string.categories_transferred,
                                "$transferredCount/${uiState.capabilities.size}"
                            ),
                            AppTextStyle.H6,
                            AppFontWeight.MEDIUM,
                            centered = true,
                        )
                    )
                }
                SmallSpacer()
                // Keyed on the completion flag, so the card swap animates once, when the flag
                // flips. The progress card fades and slides out horizontally as the completed card
                // fades and slides in.
                AnimatedContent(
                    targetState = uiState.isTransferCompleted,
                    transitionSpec = {
                        (fadeIn() + slideInHorizontally()) togetherWith (fadeOut() + slideOutHorizontally())
                    },
                    label = "transfer_complete_anim",
                ) { isCompleted ->
                    if (isCompleted) {
                        // After completion the card gets the device name, the transferred data and
                        // the total number of capabilities.
                        TransferCompletedCard(
                            Modifier.fillMaxWidth(),
                            true,
                            uiState.deviceName,
                            uiState.transferredData,
                            uiState.capabilities.size,
                        )
                    } else {
                        // The transferred count passed here is computed the same way as the
                        // header's, so both always show the same number.
                        TransferProgressCard(
                            Modifier.fillMaxWidth(),
                            uiState.progress,
                            uiState.deviceName,
                            uiState.remainingTime,
                            true,
                            uiState.capabilities.size,
                            uiState.capabilities.count { it.status == CapabilityTransfer.Status.TRANSFERRED },
                        )
                    }
                }
                // The spacer separates the card from the grid below it.
                MediumSpacer()
                // With `weight(1f)` inside the Column, the grid gets only the height left after
                // the header, card, spacers and button box are measured. It scrolls within that
                // height, and the button box stays visible below it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(
                        top = AppTheme.dimensions.paddingMedium,
                        bottom = AppTheme.dimensions.paddingMedium
                    ),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.paddingSmall),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.paddingMedium),
                ) {
                    // Every row is built with `canSkip = true`. A skip is wrapped as
                    // `UpdateCapability` with the skipped `Capability` and sent through `onEvent`.
                    items(uiState.capabilities) { capability ->
                        CapabilityTransferringComponentTabletLandscape(
                            extendedWindowCategory = extendedWindowCategory,
                            interactionSource = interactionSource,
                            capability = capability,
                            canSkip = true,
                            isTransferCompleted = uiState.isTransferCompleted,
                            onSkip = { onEvent(SenderTransferEvent.UpdateCapability(it)) },
                        )
                    }
                }
                // Full-width box that centers whichever action button applies at the bottom of the
                // column.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // While transferring, the button is a red-tinted disconnect button.
                    if (!uiState.isTransferCompleted) {
                        AppButton(
                            modifier = Modifier
                                .widthIn(min = AppTheme.dimensions.buttonMinWidth)
                                .align(Alignment.BottomCenter)
                                .padding(bottom = AppTheme.dimensions.paddingMedium),
                            contentPadding = PaddingValues(
                                horizontal = AppTheme.dimensions.paddingLarge,
                                vertical = AppTheme.dimensions.paddingRegular
                            ),
                            backgroundColorRes = R.color.red_opt_10,
                            textColorRes = R.color.red,
                            text = stringResource(R.string.disconnect),
                            onClick = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                        )
                    } else {
                        // After completion the label changes to the continue text, but the click
                        // still sends `OnDisconnectClicked`, the same event as the disconnect
                        // button.
                        AppButton(
                            modifier = Modifier
                                .widthIn(min = AppTheme.dimensions.buttonMinWidth)
                                .align(Alignment.BottomCenter)
                                .padding(bottom = AppTheme.dimensions.paddingMedium),
                            contentPadding = PaddingValues(
                                horizontal = AppTheme.dimensions.paddingLarge,
                                vertical = AppTheme.dimensions.paddingRegular
                            ),
                            text = stringResource(R.string.lb_continue),
                            onClick = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public entry point that picks the layout from `uiState.showNativeAd`. The default `activity`
 * casts `LocalActivity.current` with `as`, so calling it without an argument needs a hosting
 * Activity; a null value makes the cast throw. That activity is carried in `HideNativeAd` when the
 * ad is closed.
 */
@Composable
fun SenderTransferTabletLandscapeContent(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    activity: Activity = LocalActivity.current as Activity,
    nativeAdState: NativeAdState,
    uiState: SenderTransferUiState,
    onEvent: (SenderTransferEvent) -> Unit,
    renderNativeAd: (Any) -> Unit,
) {
    // The two layouts crossfade with 1000 ms fade-in and fade-out tweens whenever `showNativeAd`
    // changes.
    AnimatedContent(
        targetState = uiState.showNativeAd,
        modifier = modifier,
        transitionSpec = { fadeIn(tween(1000)) togetherWith fadeOut(tween(1000)) },
    ) { showNativeAdView ->
        if (showNativeAdView) {
            // Prefer the capability in progress, otherwise the last one that finished or was skipped
            val transferringCapability = uiState.capabilities.firstOrNull {
                it.status == CapabilityTransfer.Status.TRANSFERRING
            }
            // `lastOrNull` picks the most recent handled item in list order. For example, with
            // statuses [TRANSFERRED, SKIPPED, QUEUE] and nothing transferring, the SKIPPED item is
            // chosen. If every item is QUEUE, both lookups are null and `AdTopBar` hides its
            // capability row.
            val lastHandledCapability = uiState.capabilities.lastOrNull {
                it.status == CapabilityTransfer.Status.TRANSFERRED || it.status == CapabilityTransfer.Status.SKIPPED
            }
            // Values the ad layout needs are worked out from `uiState` here. The transferred count
            // uses the same TRANSFERRED filter as `Content`, so the header reads the same in both
            // layouts.
            ContentWithNativeAd(
                extendedWindowCategory = extendedWindowCategory,
                isTransferCompleted = uiState.isTransferCompleted,
                canSkip = true,
                transferredCount = uiState.capabilities.count { it.status == CapabilityTransfer.Status.TRANSFERRED },
                totalCount = uiState.capabilities.size,
                nativeAdState = nativeAdState,
                deviceName = uiState.deviceName,
                remainingTime = uiState.remainingTime,
                currentCapability = transferringCapability ?: lastHandledCapability,
                onDisconnectAction = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                onSkip = { onEvent(SenderTransferEvent.UpdateCapability(it)) },
                onCloseAd = { onEvent(SenderTransferEvent.HideNativeAd(activity)) },
                renderNativeAd = renderNativeAd,
            )
        } else {
            // Without the ad, the full grid layout gets the state and the event sink unchanged.
            Content(
                extendedWindowCategory = extendedWindowCategory,
                uiState = uiState,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * One capability card: an icon, an animated middle section, and a trailing marker chosen from the
 * item's status. It is used by the grid in `Content` and by the single-item row in `AdTopBar`. The
 * modifier parameters for content, restore and install are passed through to the middle content
 * and to the action buttons.
 */
@Composable
private fun CapabilityTransferringComponentTabletLandscape(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    contentModifier: Modifier = Modifier,
    restoreModifier: Modifier = Modifier,
    installModifier: Modifier = Modifier,
    capability: CapabilityProgress,
    canSkip: Boolean,
    isTransferCompleted: Boolean,
    onRestore: () -> Unit = {},
    onInstall: () -> Unit = {},
    onSkip: (Capability) -> Unit = {},
) {
    // The `when` has no `else`, so the compiler needs these eight categories to cover every
    // `ExtendedWindowCategory`. The first four get BODY_1/CAPTION. ST and LT both get
    // SUBTITLE_1/BODY_1.
    val (titleStyle, subtitleStyle) = when (extendedWindowCategory) {
        ExtendedWindowCategory.SM_PORTRAIT,
        ExtendedWindowCategory.SM_LANDSCAPE,
        ExtendedWindowCategory.LM_PORTRAIT,
        ExtendedWindowCategory.LM_LANDSCAPE -> AppTextStyle.BODY_1 to AppTextStyle.CAPTION

        ExtendedWindowCategory.ST_PORTRAIT,
        ExtendedWindowCategory.ST_LANDSCAPE -> AppTextStyle.SUBTITLE_1 to AppTextStyle.BODY_1

        ExtendedWindowCategory.LT_PORTRAIT,
        ExtendedWindowCategory.LT_LANDSCAPE -> AppTextStyle.SUBTITLE_1 to AppTextStyle.BODY_1
    }
    // The card is white, with rounded corners from the `dp_20` dimension and a 2 dp blue border at
    // 16% alpha. The start padding is larger than the end padding, which leaves room before the
    // icon.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colorResource(R.color.white),
                RoundedCornerShape(dimensionResource(R.dimen.dp_20))
            )
            .border(
                2.dp,
                colorResource(R.color.blue).copy(alpha = 0.16f),
                RoundedCornerShape(dimensionResource(R.dimen.dp_20))
            )
            .padding(
                start = AppTheme.dimensions.paddingExtraLarge,
                end = AppTheme.dimensions.paddingMedium,
                top = AppTheme.dimensions.paddingExtraSmall,
                bottom = AppTheme.dimensions.paddingExtraSmall
            ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon sits on a circle filled with the capability's color, at the alpha the item
        // carries in `colorAlpha`.
        Image(
            painter = painterResource(capability.iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.dimensions.iconSize)
                .background(capability.color.copy(alpha = capability.colorAlpha), CircleShape)
                .padding(AppTheme.dimensions.paddingSmall)
        )

        // `weight(1f)` lets the middle section take all width left between the icon and the
        // trailing marker. It switches between completed and in-progress content as the completion
        // flag changes.
        AnimatedContent(
            targetState = isTransferCompleted,
            modifier = Modifier.weight(1f),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "transfer_item_content_anim",
        ) { completed ->
            if (completed) {
                // After completion the shared completed-item content draws the text with the same
                // title and subtitle styles.
                CompletedCapabilityContent(capability, titleStyle, subtitleStyle)
            } else {
                TransferringCapabilityItemContentTabletLandscape(
                    contentModifier,
                    titleStyle,
                    subtitleStyle,
                    interactionSource,
                    capability,
                    canSkip,
                    onSkip,
                )
            }
        }

        // A trailing marker appears only for items that are TRANSFERRED with a `transferredSize`
        // above zero. A transferred item of zero size gets none. Restore and install buttons show
        // only when `canSkip` is false. `Content` and `ContentWithNativeAd` both pass true, so
        // through them a transferred item always shows the tick.
        if (capability.status == CapabilityTransfer.Status.TRANSFERRED && capability.transferredSize > 0L) {
            if (capability.capability == Capability.WHATSAPP && !canSkip) {
                CapabilityActionButton(restoreModifier, stringResource(R.string.restore), onClick = onRestore)
            } else if (capability.capability == Capability.APPS && !canSkip) {
                CapabilityActionButton(installModifier, stringResource(R.string.install), onClick = onInstall)
            } else {
                // The tick is capped at `paddingLarge` wide and `paddingRegular` high, so it never
                // grows past that space.
                AsyncImage(
                    model = IconsR.drawable.ic_tick,
                    contentDescription = null,
                    modifier = Modifier.sizeIn(
                        maxWidth = AppTheme.dimensions.paddingLarge,
                        maxHeight = AppTheme.dimensions.paddingRegular
                    )
                )
                MediumSpacer(false)
            }
        } else if (capability.status == CapabilityTransfer.Status.SKIPPED) {
            // Skipped items show a cross capped at a `paddingRegular` square, whatever their
            // transferred size.
            AsyncImage(
                model = IconsR.drawable.ic_skip_cross,
                contentDescription = null,
                modifier = Modifier.sizeIn(
                    maxWidth = AppTheme.dimensions.paddingRegular,
                    maxHeight = AppTheme.dimensions.paddingRegular
                )
            )
            MediumSpacer(false)
        }
    }
}

/**
 * Middle section of a card that is not yet completed: the title and a status line, plus a progress
 * bar and skip button while transferring. The `modifier` parameter is not applied to the outer
 * Row; it reaches only the skip button.
 */
@Composable
private fun TransferringCapabilityItemContentTabletLandscape(
    modifier: Modifier = Modifier,
    titleStyle: AppTextStyle,
    subtitleStyle: AppTextStyle,
    interactionSource: MutableInteractionSource,
    capability: CapabilityProgress,
    canSkip: Boolean,
    onClick: (Capability) -> Unit
) {
    // The outer row fills the width so the progress row can take the space left after the text
    // column.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left-aligned text column with the title above the status line.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    AppTextConfig(
                        stringResource(capability.titleRes),
                        titleStyle,
                        colorRes = R.color.black,
                    )
                )
            }
            // The status line depends on the item's status. QUEUE shows `totalCount` alone.
            // TRANSFERRED and TRANSFERRING show transferred over total, for example "12/40", in
            // grey and in green. SKIPPED shows the transferred count followed by the lowercased
            // skipped label in parentheses.
            when (capability.status) {
                CapabilityTransfer.Status.QUEUE -> AppText(
                    AppTextConfig(
                        capability.totalCount,
                        subtitleStyle,
                        AppFontWeight.REGULAR,
                        R.color.black_opt_50,
                    )
                )

                CapabilityTransfer.Status.TRANSFERRED -> AppText(
                    AppTextConfig(
                        "${capability.transferredCount}/${capability.totalCount}",
                        subtitleStyle,
                        AppFontWeight.REGULAR,
                        R.color.black_opt_50,
                    )
                )

                CapabilityTransfer.Status.SKIPPED -> AppText(
                    AppTextConfig(
                        "${capability.transferredCount} - (${stringResource(R.string.skipped).lowercase()})",
                        subtitleStyle,
                        AppFontWeight.REGULAR,
                        R.color.black_opt_50,
                    )
                )

                CapabilityTransfer.Status.TRANSFERRING -> AppText(
                    AppTextConfig(
                        "${capability.transferredCount}/${capability.totalCount}",
                        subtitleStyle,
                        AppFontWeight.REGULAR,
                        R.color.green,
                    )
                )
                // CapabilityTransfer.Status names the four statuses as values, which a when does not count as all of them.
                else -> Unit
            }
        }

        // The progress bar and skip button appear only while the item is TRANSFERRING. The row's
        // `weight(1f)` gives it the rest of the width, and inside it the bar's weight stretches it
        // beside the skip button.
        if (capability.status == CapabilityTransfer.Status.TRANSFERRING) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TransferLinearProgress(Modifier.weight(1f), progress = capability.progress)
                // A skip hands this item's `Capability` to `onClick`, which callers wire to
                // `onSkip`.
                if (canSkip) {
                    SkipCapabilityButton(
                        modifier,
                        interactionSource = interactionSource,
                        onClick = { onClick(capability.capability) },
                    )
                }
            }
        }
    }
}

/**
 * Top section of the ad layout: a close button beside the header, then, when there is a current
 * capability, one capability card with an action button. Both action buttons call
 * `onDisconnectAction`; they differ only in label and styling.
 */
@Composable
fun AdTopBar(
    modifier: Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    isTransferCompleted: Boolean,
    canSkip: Boolean,
    transferredCount: Int,
    totalCount: Int,
    currentCapability: CapabilityProgress?,
    onSkip: (Capability) -> Unit,
    onCloseAd: () -> Unit,
    onDisconnectAction: () -> Unit,
) {
    Column(modifier = modifier) {
        SmallSpacer()
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.topBarSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The close button calls `onCloseAd`, the same callback the parent also fires on any
            // press on this bar.
            CloseButton(onClick = { onCloseAd() })
            // Same header rule as `Content`: the bold completed title once finished, otherwise the
            // count formatted from `transferredCount` and `totalCount`.
            if (isTransferCompleted) {
                AppText(
                    AppTextConfig(
                        stringResource(R.string.transfer_completed),
                        AppTextStyle.H5,
                        AppFontWeight.BOLD,
                        centered = true,
                    )
                )
            } else {
                AppText(
                    AppTextConfig(
                        stringResource(R.string.categories_transferred, "$transferredCount/$totalCount"),
                        AppTextStyle.H6,
                        AppFontWeight.MEDIUM,
                        centered = true,
                    )
                )
            }
        }
        SmallSpacer()
        // A null `currentCapability` (nothing transferring or handled yet) drops the whole
        // card-and-button row, leaving only the header.
        if (currentCapability != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.capabilityRowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Here the card gets a fixed height from `capabilityItemHeight` and shares the row
                // width with the button through `weight(1f)`.
                CapabilityTransferringComponentTabletLandscape(
                    modifier = Modifier
                        .weight(1f)
                        .height(AppTheme.dimensions.capabilityItemHeight)
                        .fillMaxWidth(),
                    extendedWindowCategory = extendedWindowCategory,
                    interactionSource = interactionSource,
                    capability = currentCapability,
                    canSkip = canSkip,
                    isTransferCompleted = isTransferCompleted,
                    onSkip = onSkip,
                )
                // Once completed, the button reads done, with BODY_2 text and wider padding.
                // Before that it is the red-tinted disconnect button.
                if (isTransferCompleted) {
                    AppButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimensions.buttonMinWidth),
                        textStyle = AppTextStyle.BODY_2,
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.paddingExtraLarge,
                            vertical = AppTheme.dimensions.paddingRegular
                        ),
                        text = stringResource(R.string.done),
                        onClick = { onDisconnectAction() },
                    )
                } else {
                    AppButton(
                        modifier = Modifier.widthIn(min = AppTheme.dimensions.buttonMinWidth),
                        contentPadding = PaddingValues(
                            horizontal = AppTheme.dimensions.paddingLarge,
                            vertical = AppTheme.dimensions.paddingRegular
                        ),
                        backgroundColorRes = R.color.red_opt_10,
                        textColorRes = R.color.red,
                        text = stringResource(R.string.disconnect),
                        onClick = { onDisconnectAction() },
                    )
                }
            }
        }
        MediumSpacer()
    }
}

/**
 * Ad layout: `AdTopBar` at the top and the native ad filling the rest of the column. Its own
 * remembered interaction source serves the single card's skip button.
 */
@Composable
private fun ContentWithNativeAd(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    isTransferCompleted: Boolean,
    canSkip: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: NativeAdState,
    deviceName: String,
    remainingTime: String,
    currentCapability: CapabilityProgress?,
    onDisconnectAction: () -> Unit,
    onSkip: (Capability) -> Unit = {},
    onCloseAd: () -> Unit,
    renderNativeAd: (Any) -> Unit,
) {
    // Leave the ad view as soon as the transfer has finished
    LaunchedEffect(isTransferCompleted) {
        // The effect is keyed on the completion flag, so it runs when the composable enters and
        // each time the flag changes. A view composed while the transfer is already complete
        // therefore calls `onCloseAd` at once.
        if (isTransferCompleted) {
            onCloseAd()
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
                .padding(AppTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top bar is always shown
            AdTopBar(
                modifier = Modifier.pointerInput(Unit) {
                    // `awaitFirstDown(requireUnconsumed = false)` also receives presses that
                    // children have consumed. A tap on the close, skip or disconnect button
                    // therefore also calls `onCloseAd`, on top of that button's own action. After
                    // the first press the block returns.
                    awaitPointerEventScope {
                        awaitFirstDown(requireUnconsumed = false)
                        onCloseAd()
                    }
                },
                extendedWindowCategory = extendedWindowCategory,
                interactionSource = interactionSource,
                isTransferCompleted = isTransferCompleted,
                canSkip = canSkip,
                transferredCount = transferredCount,
                totalCount = totalCount,
                currentCapability = currentCapability,
                onSkip = onSkip,
                onCloseAd = onCloseAd,
                onDisconnectAction = onDisconnectAction,
            )
            // The spacer separates the top bar from the ad area.
            SmallSpacer()
            // `weight(1f)` gives the ad all the height left below the top bar and centers it
            // horizontally.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The ad composable receives the load state and the host's `renderNativeAd`
                // callback; it does not touch transfer state.
                NativeAdContent(nativeAdState, renderNativeAd)
            }
        }
    }
}
