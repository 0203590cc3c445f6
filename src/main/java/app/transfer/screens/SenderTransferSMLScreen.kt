/*
 * Renders the sender's transfer-progress screen in Jetpack Compose from a read-only
 * SenderTransferringDataViewState, choosing between a native-ad layout and a full progress layout
 * by uiState.loading. Both layouts pick the same current capability: the first TRANSFERRING entry,
 * or else the last TRANSFERRED or SKIPPED one. They show it in a highlighted card with a skip
 * button while it is transferring, and count or list the other entries. Item rows and headers swap
 * between in-progress and completed content through AnimatedContent keyed on transferCompleted.
 * User actions leave only through onEvent as SendingAction values or through the ad callbacks, and
 * no state is held here besides remembered interaction sources.
 */
package app.transfer.screens

import app.ads.banner.LoadState as NativeAdState
import app.transferring.ad.NativeAdComposable as NativeAdContent
import adviews.TransferringAdHeader
import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.showcase.ShowcaseState
import app.ui.iconbutton.Button as AppButton
import app.capability2.CapabilityData
import coil.compose.AsyncImage
import com.zalrozo.beam.clone.presentation.sender_dashboard.DashboardProgressBar
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import app.components.data.ActionButton as CapabilityActionButton
import components.GradientLinearProgressBar
import components.SkipButton
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.SpacerLarge
import app.ui.components3.SpacerMedium
import app.ui.components3.SpacerSmall
import app.ui.components3.SectionDivider
import graphics.gradientBrush
import model.Capability
import palette.CardBackgroundColor
import resources.R
import app.ui.components3.SectionSpacer
import app.transfer5.TransferDataModel.TransferStatus
import theme.AppTheme
import app.dialog.SenderTransferringDataViewState
import icons.R as IconsR

/**
 * Routes by uiState.loading: true shows TransferringAdViewSML with plain values pulled out of the
 * state, and false hands the whole state to TransferringViewSML. The activity default casts
 * LocalActivity.current to a non-null Activity, so composing this outside an Activity without an
 * explicit argument fails at that cast. The activity is used only inside the HideNativeAd action.
 */
@Composable
fun SenderTransferSMLScreen(
    modifier: Modifier = Modifier,
    activity: Activity = LocalActivity.current as Activity,
    nativeAdState: NativeAdState,
    uiState: SenderTransferringDataViewState,
    onEvent: (SendingAction) -> Unit,
    renderNativeAd: (FrameLayout) -> Unit
) {
    // The ad layout takes scalars and lambdas instead of the state object, so every derived value
    // below is recomputed here on each recomposition.
    if (uiState.loading) {
        // firstOrNull yields null for an empty list or when no entry is TRANSFERRING.
        val transferringCapability =
            uiState.capabilitiesData.firstOrNull { it.transferringState == TransferStatus.TRANSFERRING }
        // Fallback when nothing is transferring: the latest entry in list order that ended either
        // as TRANSFERRED or as SKIPPED. QUEUE entries are never chosen by either search.
        val lastFinishedCapability =
            uiState.capabilitiesData.lastOrNull {
                it.transferringState == TransferStatus.TRANSFERRED || it.transferringState == TransferStatus.SKIPPED
            }
        // Example: [TRANSFERRED A, SKIPPED B, QUEUE C] has no TRANSFERRING entry, so B is current,
        // while [TRANSFERRED A, TRANSFERRING B] gives B through the first search. If every entry
        // is queued, or the list is empty, the result is null and the ad view draws no capability
        // card.
        val currentCapability = transferringCapability ?: lastFinishedCapability

        // canSkip is fixed to true, so the skip button depends only on the current capability
        // being TRANSFERRING. transferredCount counts only TRANSFERRED entries, so 2 transferred
        // and 1 skipped out of 5 gives 2 of 5. onSkip wraps the capability in UpdateCapability,
        // and onHideAd sends HideNativeAd with the activity.
        TransferringAdViewSML(
            transferCompleted = uiState.transferCompleted,
            canSkip = true,
            transferredCount = uiState.capabilitiesData.count { it.transferringState == TransferStatus.TRANSFERRED },
            totalCount = uiState.capabilitiesData.size,
            nativeAdState = nativeAdState,
            importSize = uiState.transferredSize,
            timeRemaining = uiState.timeRemaining,
            capabilityData = currentCapability,
            onDisconnect = { onEvent(SendingAction.OnDisconnectClicked) },
            onSkip = { onEvent(SendingAction.UpdateCapability(it)) },
            onHideAd = { onEvent(SendingAction.HideNativeAd(activity)) },
            renderNativeAd = renderNativeAd
        )
    } else {
        // The full layout reads everything from uiState and sends its own actions through onEvent.
        TransferringViewSML(
            showcaseState = uiState.showcaseState,
            uiState = uiState,
            onEvent = onEvent
        )
    }
}

/**
 * Two-pane progress layout. The left pane holds the overall header and the Disconnect or Continue
 * button, then comes a 1dp divider, and the right pane holds the capability grid plus, while the
 * transfer runs, the current-capability card. Counts and the current capability are recomputed
 * from uiState on every recomposition rather than cached.
 */
@Composable
fun TransferringViewSML(
    showcaseState: ShowcaseState,
    uiState: SenderTransferringDataViewState,
    onEvent: (SendingAction) -> Unit,
) {
    // One remembered interaction source is shared by every grid row and the card's skip button, so
    // they all report press interactions through the same object.
    val interactionSource = remember { MutableInteractionSource() }
    val skipHowToText = stringResource(R.string.clone_skip_capability_how_to)

    // The loop waits on every pointer event in the Initial pass without consuming it, so taps
    // still reach the buttons and rows below. The coroutine runs until the Box leaves composition.
    Box(
        modifier = Modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent(PointerEventPass.Initial)
                }
            }
        }
    ) {
        Column(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.spacingL)
        ) {
            SectionSpacer()

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Headline: a bold completion title once transferCompleted is true, otherwise the
                // transferred fraction.
                if (uiState.transferCompleted) {
                    ComposeText(
                        TextModel(
                            text = stringResource(R.string.transfer_completed),
                            type = TextStyleType.H6,
                            weight = FontWeightType.BOLD,
                            centered = true
                        )
                    )
                } else {
                    // Only TRANSFERRED entries count toward the numerator, while the denominator
                    // is the full list size. For example, with 3 transferred, 1 skipped and 1
                    // queued, the formatted argument is "3/5".
                    val count =
                        uiState.capabilitiesData.count { it.transferringState == TransferStatus.TRANSFERRED }
                    ComposeText(
                        TextModel(
                            text = stringResource(
                                R.string.categories_transferred,
                                "$count/${uiState.capabilitiesData.size}"
                            ),
                            type = TextStyleType.BODY_1,
                            weight = FontWeightType.REGULAR,
                            centered = true
                        )
                    )
                }
            }

            SectionSpacer()

            // Weights 0.25 and 0.75 split the width left after the fixed 1dp divider and the two
            // 12dp gaps between the three children. The left pane gets a quarter of that remainder
            // and the right pane three quarters.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(0.25f)) {
                    // Keyed on transferCompleted, so the header fades and slides between the
                    // progress header and the completion summary only when that flag flips. Both
                    // variants show uiState.transferredSize as their title.
                    AnimatedContent(
                        targetState = uiState.transferCompleted,
                        transitionSpec = {
                            (fadeIn() + slideInVertically()) togetherWith (fadeOut() + slideOutVertically())
                        },
                        label = "transfer_complete_anim"
                    ) { completed ->
                        if (completed) {
                            // transferCompleted is passed as literal true because this branch runs
                            // only when completed, which makes TransferCompleteHeaderSML choose
                            // its transfer_complete label.
                            TransferCompleteHeaderSML(
                                modifier = Modifier.fillMaxWidth(),
                                transferCompleted = true,
                                title = uiState.transferredSize,
                                totalTime = uiState.totalTime
                            )
                        } else {
                            TransferringSectionHeaderSML(
                                modifier = Modifier.fillMaxWidth(),
                                progress = uiState.progress,
                                title = uiState.transferredSize,
                                timeRemaining = uiState.timeRemaining,
                                isSender = true
                            )
                        }
                    }

                    SectionSpacer()

                    // fillMaxSize with BottomCenter alignment pins the button to the bottom of the
                    // left pane, below the header.
                    Box(modifier = Modifier.fillMaxSize()) {
                        if (!uiState.transferCompleted) {
                            // While transferring, a red-tinted Disconnect button is shown.
                            AppButton(
                                modifier = Modifier
                                    .widthIn(min = AppTheme.dimensions.buttonMinWidth)
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = AppTheme.dimensions.spacingXs),
                                text = stringResource(R.string.disconnect),
                                contentPadding = PaddingValues(
                                    horizontal = AppTheme.dimensions.spacingXl,
                                    vertical = AppTheme.dimensions.spacingS
                                ),
                                backgroundColor = R.color.red_opt_10,
                                contentColor = R.color.red,
                                onClick = {
                                    onEvent(SendingAction.OnDisconnectClicked)
                                }
                            )
                        } else {
                            // After completion a default-styled Continue button appears, but it
                            // sends the same OnDisconnectClicked action as Disconnect. Whatever
                            // handles that action therefore covers both ending a running transfer
                            // and leaving the finished screen.
                            AppButton(
                                modifier = Modifier
                                    .widthIn(min = AppTheme.dimensions.buttonMinWidth)
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = AppTheme.dimensions.spacingXs),
                                text = stringResource(R.string.lb_continue),
                                contentPadding = PaddingValues(
                                    horizontal = AppTheme.dimensions.spacingXl,
                                    vertical = AppTheme.dimensions.spacingS
                                ),
                                onClick = {
                                    onEvent(SendingAction.OnDisconnectClicked)
                                }
                            )
                        }
                    }
                }

                // The divider is 1dp wide and stretches to the row's height between the two panes.
                SectionDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                )

                Row(
                    modifier = Modifier
                        .weight(0.75f)
                        .fillMaxHeight()
                ) {
                    // Uses one column while transferring, so rows keep room beside the current
                    // card. Once completed, the card is no longer drawn and the grid, as the only
                    // weighted child, takes the whole pane, so it switches to two columns.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(if (uiState.transferCompleted) 2 else 1),
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        contentPadding = PaddingValues(top = 4.dp, bottom = AppTheme.dimensions.spacingL),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingS),
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingL)
                    ) {
                        // Keeps every entry whose state is not TRANSFERRING, so QUEUE entries are
                        // listed too. Example: [TRANSFERRED A, TRANSFERRING B, QUEUE C] puts A and
                        // C in the grid, and B appears in the card beside it.
                        val finishedCapabilities =
                            uiState.capabilitiesData.filter { it.transferringState != TransferStatus.TRANSFERRING }

                        // isTransferInProgress and transferCompleted are always opposites here.
                        // The first gates the trailing Restore and Install buttons, and the second
                        // picks the animated text variant. items is given no key, so rows are
                        // identified by their position in the filtered list.
                        items(finishedCapabilities) { capability ->
                            CapabilityTransferringComponentSML(
                                interactionSource = interactionSource,
                                capabilityData = capability,
                                isTransferInProgress = !uiState.transferCompleted,
                                transferCompleted = uiState.transferCompleted,
                                onSkip = { onEvent(SendingAction.UpdateCapability(it)) }
                            )
                        }
                    }

                    // The current-capability card exists only while the transfer runs. The
                    // selection repeats the rule from SenderTransferSMLScreen: the first
                    // TRANSFERRING entry, or else the last TRANSFERRED or SKIPPED one.
                    if (!uiState.transferCompleted) {
                        val transferringCapability =
                            uiState.capabilitiesData.firstOrNull { it.transferringState == TransferStatus.TRANSFERRING }
                        val lastFinishedCapability =
                            uiState.capabilitiesData.lastOrNull {
                                it.transferringState == TransferStatus.TRANSFERRED ||
                                    it.transferringState == TransferStatus.SKIPPED
                            }
                        val currentCapability = transferringCapability ?: lastFinishedCapability

                        // With no transferring or finished entry, for example when all are queued,
                        // no card is drawn and the grid fills the right pane.
                        if (currentCapability != null) {
                            // Gap between grid and card. Both carry weight 1f, so they split the
                            // remaining width equally.
                            SpacerSmall(horizontal = false)

                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Card(
                                    modifier = Modifier
                                        .padding(vertical = 8.dp)
                                        .wrapContentHeight()
                                        .fillMaxWidth(),
                                    shape = RoundedCornerShape(20.dp),
                                    backgroundColor = CardBackgroundColor,
                                    border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
                                    elevation = 1.dp
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(14.dp),
                                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.itemSpacing),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // The icon sits on a circular gradient built from the
                                        // capability's two colors. The 10dp padding inside the
                                        // 42dp circle leaves 22dp for the drawable itself.
                                        Image(
                                            painter = painterResource(currentCapability.iconRes),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(42.dp)
                                                .background(
                                                    gradientBrush(
                                                        currentCapability.gradientStartColor,
                                                        currentCapability.gradientEndColor
                                                    ),
                                                    CircleShape
                                                )
                                                .padding(10.dp)
                                        )

                                        SpacerLarge()

                                        // canSkip is true, and transferCompleted is always false
                                        // inside this block, so the animated content shows the
                                        // in-progress item.
                                        SingleCapabilityTransferringSML(
                                            capabilityData = currentCapability,
                                            canSkip = true,
                                            transferCompleted = uiState.transferCompleted
                                        )

                                        // When nothing is transferring, the card can show a
                                        // finished entry. Skipping is offered only for a
                                        // TRANSFERRING one and sends UpdateCapability with that
                                        // entry's capability value.
                                        if (currentCapability.transferringState == TransferStatus.TRANSFERRING) {
                                            SkipButton(
                                                modifier = Modifier,
                                                interactionSource = interactionSource,
                                                onClick = {
                                                    onEvent(SendingAction.UpdateCapability(currentCapability.capability))
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One grid row: an icon, an animated text block and a trailing status element. The text block
 * switches on transferCompleted, while the trailing element switches on transferringState, so the
 * two vary independently. skipButtonModifier reaches the skip button inside
 * TransferringCapabilityItemContentSML, and the restore and install modifiers reach the matching
 * action buttons. onRestore and onInstall default to empty lambdas.
 */
@Composable
private fun CapabilityTransferringComponentSML(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    skipButtonModifier: Modifier = Modifier,
    restoreButtonModifier: Modifier = Modifier,
    installButtonModifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    isTransferInProgress: Boolean,
    transferCompleted: Boolean,
    onRestore: () -> Unit = {},
    onInstall: () -> Unit = {},
    onSkip: (Capability) -> Unit = {},
) {
    // BODY_2 for the name and CAPTION for the size line are shared by both animated variants, so
    // the swap keeps the same text sizes.
    val (titleStyle, subtitleStyle) = TextStyleType.BODY_2 to TextStyleType.CAPTION

    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = CardBackgroundColor,
        border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
        elevation = 1.dp
    ) {
        // The asymmetric padding keeps the icon circle near the card's left edge and leaves 10dp
        // after the trailing element.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 3.dp, top = 3.dp, end = 10.dp, bottom = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingXs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 35dp gradient circle with spacingXs padding around the drawable.
            Image(
                painter = painterResource(capabilityData.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(35.dp)
                    .background(
                        gradientBrush(capabilityData.gradientStartColor, capabilityData.gradientEndColor),
                        CircleShape
                    )
                    .padding(AppTheme.dimensions.spacingXs)
            )

            // weight(1f) gives the text all the width between the fixed-size icon and the trailing
            // element. The content lambda still sees the enclosing Row's RowScope as an outer
            // receiver, which TransferringCapabilityItemContentSML requires.
            AnimatedContent(
                targetState = transferCompleted,
                modifier = Modifier.weight(1f),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "transfer_item_content_anim"
            ) { completed ->
                if (completed) {
                    TransferredCapabilityItemContentSML(
                        capabilityData = capabilityData,
                        titleStyle = titleStyle,
                        subtitleStyle = subtitleStyle
                    )
                } else {
                    TransferringCapabilityItemContentSML(
                        interactionSource = interactionSource,
                        modifier = skipButtonModifier,
                        capabilityData = capabilityData,
                        canSkip = isTransferInProgress,
                        titleStyle = titleStyle,
                        subtitleStyle = subtitleStyle,
                        onSkip = onSkip
                    )
                }
            }

            when (capabilityData.transferringState) {
                TransferStatus.TRANSFERRED -> {
                    // Restore and Install appear only for TRANSFERRED WHATSAPP or APPS entries
                    // that moved more than 0 bytes, and only once isTransferInProgress is false.
                    // Other TRANSFERRED rows get the check icon. Example: an APPS entry with
                    // transferredBytes 0 after completion shows the check mark, not Install.
                    if (capabilityData.capability == Capability.WHATSAPP && !isTransferInProgress &&
                        capabilityData.transferredBytes > 0L
                    ) {
                        CapabilityActionButton(
                            modifier = restoreButtonModifier,
                            text = stringResource(R.string.restore),
                            extendedWindowCategory = ExtendedWindowCategory.SM_LANDSCAPE,
                            onClick = onRestore
                        )
                    } else if (capabilityData.capability == Capability.APPS && !isTransferInProgress &&
                        capabilityData.transferredBytes > 0L
                    ) {
                        CapabilityActionButton(
                            modifier = installButtonModifier,
                            text = stringResource(R.string.install),
                            extendedWindowCategory = ExtendedWindowCategory.SM_LANDSCAPE,
                            onClick = onInstall
                        )
                    } else {
                        // The check icon is bounded to spacingXl wide and spacingXxl tall, while
                        // the skip cross below may use spacingXxl in both directions.
                        Image(
                            imageVector = ImageVector.vectorResource(IconsR.drawable.ic_check_app_installed),
                            contentDescription = null,
                            modifier = Modifier.sizeIn(
                                maxWidth = AppTheme.dimensions.spacingXl,
                                maxHeight = AppTheme.dimensions.spacingXxl
                            )
                        )
                    }
                }

                // Skipped rows show the cross whether or not any bytes moved.
                TransferStatus.SKIPPED -> {
                    Image(
                        imageVector = ImageVector.vectorResource(IconsR.drawable.ic_skip_cross),
                        contentDescription = null,
                        modifier = Modifier.sizeIn(
                            maxWidth = AppTheme.dimensions.spacingXxl,
                            maxHeight = AppTheme.dimensions.spacingXxl
                        )
                    )
                }

                // Nothing trailing while queued or transferring. For TRANSFERRING rows, the
                // in-progress text block carries the progress bar and any skip button.
                TransferStatus.QUEUE, TransferStatus.TRANSFERRING -> {}
            }
        }
    }
}

/**
 * Text and status block for the single highlighted capability, used by the card in the full view
 * and by the card in the ad view. It swaps between the finished and in-progress item content on
 * transferCompleted. It then adds a check icon for TRANSFERRED entries that moved bytes, or a
 * cross for SKIPPED ones. Both text lines use CAPTION.
 */
@Composable
private fun SingleCapabilityTransferringSML(
    capabilityData: CapabilityData,
    canSkip: Boolean,
    transferCompleted: Boolean,
) {
    val (titleStyle, subtitleStyle) = TextStyleType.CAPTION to TextStyleType.CAPTION

    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingL),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AnimatedContent(
            targetState = transferCompleted,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "transfer_item_content_anim"
        ) { completed ->
            if (completed) {
                TransferredCapabilityItemContentSML(
                    capabilityData = capabilityData,
                    titleStyle = titleStyle,
                    subtitleStyle = subtitleStyle
                )
            } else {
                SingleTransferringCapabilityItemSML(
                    capabilityData = capabilityData,
                    canSkip = canSkip,
                    titleStyle = titleStyle,
                    subtitleStyle = subtitleStyle
                )
            }
        }

        // The check mark needs both TRANSFERRED and a positive byte count, so a TRANSFERRED entry
        // with 0 bytes gets no icon here. Coil's AsyncImage receives the drawable resource id as
        // its model, and a medium spacer follows either icon.
        if (capabilityData.transferringState == TransferStatus.TRANSFERRED && capabilityData.transferredBytes > 0L) {
            AsyncImage(
                model = IconsR.drawable.ic_check_app_installed,
                contentDescription = null,
                modifier = Modifier.sizeIn(
                    maxWidth = AppTheme.dimensions.spacingXl,
                    maxHeight = AppTheme.dimensions.spacingXxl
                )
            )
            SpacerMedium(horizontal = false)
        } else if (capabilityData.transferringState == TransferStatus.SKIPPED) {
            AsyncImage(
                model = IconsR.drawable.ic_skip_cross,
                contentDescription = null,
                modifier = Modifier.sizeIn(
                    maxWidth = AppTheme.dimensions.spacingXxl,
                    maxHeight = AppTheme.dimensions.spacingXxl
                )
            )
            SpacerMedium(horizontal = false)
        }
    }
}

/**
 * Name and size line for the highlighted capability, laid out per state, with a gradient progress
 * bar below only while TRANSFERRING. In the TRANSFERRED, QUEUE and TRANSFERRING branches, the name
 * takes weight 1f, which pushes the size text to the row's right end. The SKIPPED branch instead
 * stacks both lines in a horizontally centered column.
 */
@Composable
private fun SingleTransferringCapabilityItemSML(
    capabilityData: CapabilityData,
    canSkip: Boolean,
    titleStyle: TextStyleType,
    subtitleStyle: TextStyleType,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each branch picks which formatted size to show: the transferred amount for finished
            // entries, the total for queued ones, and both for the running one.
            when (capabilityData.transferringState) {
                TransferStatus.SKIPPED -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Alignment.Start overrides the column's centered alignment for the name
                        // only, so the skipped subtitle stays centered under a left-aligned name.
                        ComposeText(
                            TextModel(
                                text = stringResource(capabilityData.nameRes),
                                style = titleStyle,
                                color = R.color.black
                            ),
                            modifier = Modifier.align(Alignment.Start)
                        )
                        // Keeps the amount moved before skipping, followed by a dash and the
                        // skipped string. Unlike the running line, spaces in the amount are left
                        // as they are.
                        ComposeText(
                            TextModel(
                                text = "${capabilityData.transferredFormatted} - ${stringResource(R.string.skipped)}",
                                style = subtitleStyle,
                                fontWeight = FontWeightType.REGULAR,
                                color = R.color.black_opt_50
                            )
                        )
                    }
                }

                // Finished entries show the amount actually moved.
                TransferStatus.TRANSFERRED -> {
                    ComposeText(
                        TextModel(
                            text = stringResource(capabilityData.nameRes),
                            style = titleStyle,
                            color = R.color.black
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    )
                    ComposeText(
                        TextModel(
                            text = capabilityData.transferredFormatted,
                            style = subtitleStyle,
                            fontWeight = FontWeightType.REGULAR,
                            color = R.color.black_opt_50
                        )
                    )
                }

                TransferStatus.QUEUE -> {
                    ComposeText(
                        TextModel(
                            text = stringResource(capabilityData.nameRes),
                            style = titleStyle,
                            color = R.color.black
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    )
                    // Queued entries show their total size.
                    ComposeText(
                        TextModel(
                            text = capabilityData.totalFormatted,
                            style = subtitleStyle,
                            fontWeight = FontWeightType.REGULAR,
                            color = R.color.black_opt_50
                        )
                    )
                }

                TransferStatus.TRANSFERRING -> {
                    ComposeText(
                        TextModel(
                            text = stringResource(capabilityData.nameRes),
                            style = titleStyle,
                            color = R.color.black
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                    )
                    // replace strips every space from the joined text. For example, sizes
                    // formatted as "12 MB" and "40 MB" read "12MB/40MB". Green marks the running
                    // entry.
                    ComposeText(
                        TextModel(
                            text = "${capabilityData.transferredFormatted}/${capabilityData.totalFormatted}"
                                .replace(" ", ""),
                            style = subtitleStyle,
                            fontWeight = FontWeightType.REGULAR,
                            color = R.color.green
                        )
                    )
                }
            }
        }

        // This spacer is drawn in every state, so rows without a progress bar still end with the
        // same gap.
        SpacerMedium()

        // The bar is fed this capability's own progress, not the overall uiState.progress.
        if (capabilityData.transferringState == TransferStatus.TRANSFERRING) {
            GradientLinearProgressBar(
                modifier = Modifier.fillMaxWidth(),
                progress = capabilityData.progress
            )
        }
    }
}

/**
 * Completion summary for the left pane: a caption label, the transferred size in green, then the
 * total-time label and its value. The label reads transfer_complete when transferCompleted is true
 * and received_data otherwise. The only caller passes true.
 */
@Composable
private fun TransferCompleteHeaderSML(
    modifier: Modifier = Modifier,
    transferCompleted: Boolean,
    title: String,
    totalTime: String
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // maxLines 1 with an ellipsis keeps both grey labels to a single line, however long the
        // string resource is.
        ComposeText(
            TextModel(
                text = stringResource(if (transferCompleted) R.string.transfer_complete else R.string.received_data),
                style = TextStyleType.CAPTION,
                fontWeight = FontWeightType.MEDIUM,
                color = R.color.grey,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        ComposeText(
            TextModel(
                text = title,
                style = TextStyleType.BODY_1,
                fontWeight = FontWeightType.MEDIUM,
                color = R.color.green
            )
        )

        SpacerMedium()

        ComposeText(
            TextModel(
                text = stringResource(R.string.total_time),
                style = TextStyleType.BODY_2,
                fontWeight = FontWeightType.MEDIUM,
                color = R.color.grey,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        ComposeText(
            TextModel(
                text = totalTime,
                style = TextStyleType.BODY_1,
                fontWeight = FontWeightType.MEDIUM,
                color = R.color.green
            )
        )
    }
}

/**
 * Finished-state text for a grid row or card: the name on one ellipsized line, then a subtitle
 * chosen by state and byte count. QUEUE and TRANSFERRING entries match no branch and show only the
 * name.
 */
@Composable
private fun TransferredCapabilityItemContentSML(
    capabilityData: CapabilityData,
    titleStyle: TextStyleType,
    subtitleStyle: TextStyleType,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeText(
            TextModel(
                text = stringResource(capabilityData.nameRes),
                style = titleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        // Branch order matters: the SKIPPED-with-bytes case must precede the plain SKIPPED case,
        // or every skipped entry would get the parenthesized label. Example: SKIPPED with
        // 5,000,000 bytes shows the formatted amount, a dash and the skipped string. SKIPPED with
        // 0 bytes shows only the lowercased skipped string in parentheses.
        when {
            capabilityData.transferringState == TransferStatus.TRANSFERRED -> {
                ComposeText(
                    TextModel(
                        text = capabilityData.transferredFormatted,
                        style = subtitleStyle,
                        fontWeight = FontWeightType.REGULAR,
                        color = R.color.black_opt_60
                    )
                )
            }

            capabilityData.transferringState == TransferStatus.SKIPPED && capabilityData.transferredBytes > 0L -> {
                ComposeText(
                    TextModel(
                        text = "${capabilityData.transferredFormatted} - ${stringResource(R.string.skipped)}",
                        style = subtitleStyle,
                        fontWeight = FontWeightType.REGULAR,
                        color = R.color.black_opt_60,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
            }

            capabilityData.transferringState == TransferStatus.SKIPPED -> {
                // Kotlin's lowercase() uses the invariant locale, not the device locale.
                ComposeText(
                    TextModel(
                        text = "(${stringResource(R.string.skipped).lowercase()})",
                        style = subtitleStyle,
                        fontWeight = FontWeightType.REGULAR,
                        color = R.color.black_opt_60,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
            }
        }
    }
}

/**
 * Ad-centred layout: a header with the transferred count, a native ad on the left, and on the
 * right the current capability card plus a Done or Disconnect button. It takes plain values and
 * callbacks instead of the view state, so the caller decides which capability is current and what
 * the counts mean. onHideAd is called on completion, on a tap on the card, and after onSkip from
 * the skip button.
 */
@Composable
fun TransferringAdViewSML(
    transferCompleted: Boolean,
    canSkip: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: NativeAdState,
    importSize: String,
    timeRemaining: String,
    capabilityData: CapabilityData?,
    onDisconnect: () -> Unit,
    onSkip: (Capability) -> Unit = {},
    onHideAd: () -> Unit,
    renderNativeAd: (FrameLayout) -> Unit,
) {
    // Remembered so the skip button keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // Calls onHideAd once each time transferCompleted becomes true.
    LaunchedEffect(transferCompleted) {
        // The effect also runs on first composition, so entering this view with transferCompleted
        // already true calls onHideAd at once. With a false key the effect starts and does
        // nothing.
        if (transferCompleted) {
            onHideAd()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header gets the counts together with the same onHideAd callback used elsewhere
            // in this view.
            TransferringAdHeader(
                modifier = Modifier.fillMaxWidth(),
                transferCompleted = transferCompleted,
                transferredCount = transferredCount,
                totalCount = totalCount,
                onHideAd = onHideAd
            )

            // Weights 0.6 and 0.3 are relative, so the ad column gets two thirds and the
            // capability column one third of the width left after padding and the spacingL gap.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppTheme.dimensions.spacingL),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingL)
            ) {
                Column(
                    modifier = Modifier
                        .weight(0.6f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SpacerMedium()
                    // renderNativeAd is handed to NativeAdContent, which gives it the ad's container
                    // view.
                    NativeAdContent(nativeAdState, renderNativeAd)
                }

                Column(
                    modifier = Modifier
                        .weight(0.3f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SpacerLarge()

                    // A null capability, for example when every entry is still queued, means no
                    // card, and only the spacers and the button remain in this column.
                    if (capabilityData != null) {
                        // weight(1f) lets the card take all the height between the spacers and the
                        // button. A tap on the card surface calls onHideAd through
                        // detectTapGestures.
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .pointerInput(Unit) {
                                    detectTapGestures(onTap = { onHideAd() })
                                },
                            shape = RoundedCornerShape(20.dp),
                            backgroundColor = CardBackgroundColor,
                            border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
                            elevation = 1.dp
                        ) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = AppTheme.dimensions.spacingS,
                                            vertical = AppTheme.dimensions.spacingXs
                                        ),
                                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingM),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Icon size and padding come from theme dimensions here,
                                    // unlike the fixed 42dp and 10dp in the full view's card.
                                    Image(
                                        painter = painterResource(capabilityData.iconRes),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(AppTheme.dimensions.iconSize)
                                            .background(
                                                gradientBrush(
                                                    capabilityData.gradientStartColor,
                                                    capabilityData.gradientEndColor
                                                ),
                                                CircleShape
                                            )
                                            .padding(AppTheme.dimensions.iconPadding)
                                    )

                                    // canSkip comes from SenderTransferSMLScreen, which always
                                    // passes true.
                                    SingleCapabilityTransferringSML(
                                        capabilityData = capabilityData,
                                        canSkip = canSkip,
                                        transferCompleted = transferCompleted
                                    )

                                    // Skip is offered only for a TRANSFERRING capability and only
                                    // when canSkip allows it. The click first reports the skip
                                    // through onSkip, then asks for the ad to be hidden, in that
                                    // order.
                                    if (capabilityData.transferringState == TransferStatus.TRANSFERRING && canSkip) {
                                        SkipButton(
                                            modifier = Modifier,
                                            interactionSource = interactionSource,
                                            onClick = {
                                                onSkip(capabilityData.capability)
                                                onHideAd()
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    SpacerLarge()

                    // Done after completion and red-tinted Disconnect before it. Both call
                    // onDisconnect, which SenderTransferSMLScreen maps to OnDisconnectClicked.
                    if (transferCompleted) {
                        AppButton(
                            modifier = Modifier.widthIn(min = AppTheme.dimensions.buttonMinWidth),
                            text = stringResource(R.string.done),
                            textStyle = TextStyleType.BODY_2,
                            contentPadding = PaddingValues(
                                horizontal = AppTheme.dimensions.spacingXs,
                                vertical = AppTheme.dimensions.spacingS
                            ),
                            onClick = { onDisconnect() }
                        )
                    } else {
                        AppButton(
                            modifier = Modifier.widthIn(min = AppTheme.dimensions.buttonMinWidth),
                            text = stringResource(R.string.disconnect),
                            contentPadding = PaddingValues(
                                horizontal = AppTheme.dimensions.spacingXl,
                                vertical = AppTheme.dimensions.spacingS
                            ),
                            backgroundColor = R.color.red_opt_10,
                            contentColor = R.color.red,
                            onClick = { onDisconnect() }
                        )
                    }

                    SpacerMedium()
                }
            }
        }
    }
}

/**
 * In-progress text block for a grid row: the name, a size line styled by state, and, while
 * TRANSFERRING, a progress bar with an optional skip button beside it. As a RowScope extension,
 * its column can take weight(1f). The modifier parameter goes to the skip button, not to the
 * column, and windowCategory, which defaults to LT_PORTRAIT, is forwarded to SkipButton.
 */
@Composable
private fun RowScope.TransferringCapabilityItemContentSML(
    interactionSource: MutableInteractionSource,
    windowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.LT_PORTRAIT,
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    canSkip: Boolean,
    titleStyle: TextStyleType,
    subtitleStyle: TextStyleType,
    onSkip: (Capability) -> Unit,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                ComposeText(
                    TextModel(
                        text = stringResource(capabilityData.nameRes),
                        style = titleStyle,
                        color = R.color.black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )

                // Every size text here has its spaces removed, unlike
                // SingleTransferringCapabilityItemSML, which strips them only for TRANSFERRING.
                // For example, "1.5 GB" shows as "1.5GB".
                when (capabilityData.transferringState) {
                    TransferStatus.SKIPPED -> {
                        // Only the amount loses its spaces. replace runs before the dash and the
                        // skipped string are appended, so " - " keeps its spaces.
                        ComposeText(
                            TextModel(
                                text = "${capabilityData.transferredFormatted.replace(" ", "")} - " +
                                    stringResource(R.string.skipped),
                                style = subtitleStyle,
                                fontWeight = FontWeightType.REGULAR,
                                color = R.color.black_opt_50,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        )
                    }

                    TransferStatus.TRANSFERRED -> {
                        ComposeText(
                            TextModel(
                                text = capabilityData.transferredFormatted.replace(" ", ""),
                                style = subtitleStyle,
                                fontWeight = FontWeightType.REGULAR,
                                color = R.color.black_opt_50
                            )
                        )
                    }

                    TransferStatus.QUEUE -> {
                        ComposeText(
                            TextModel(
                                text = capabilityData.totalFormatted.replace(" ", ""),
                                style = subtitleStyle,
                                fontWeight = FontWeightType.REGULAR,
                                color = R.color.black_opt_50
                            )
                        )
                    }

                    // The running entry shows transferred over total in green, the whole joined
                    // string stripped of spaces.
                    TransferStatus.TRANSFERRING -> {
                        ComposeText(
                            TextModel(
                                text = "${capabilityData.transferredFormatted}/${capabilityData.totalFormatted}"
                                    .replace(" ", ""),
                                style = subtitleStyle,
                                fontWeight = FontWeightType.REGULAR,
                                color = R.color.green
                            )
                        )
                    }
                }
            }

            // The progress row takes weight 1f beside the text column, so the bar grows into the
            // row's free width.
            if (capabilityData.transferringState == TransferStatus.TRANSFERRING) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacingM),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    GradientLinearProgressBar(
                        modifier = Modifier.weight(1f),
                        progress = capabilityData.progress
                    )

                    // The inner TRANSFERRING check repeats the outer one, so the button depends
                    // only on canSkip, which CapabilityTransferringComponentSML fills from
                    // isTransferInProgress.
                    if (capabilityData.transferringState == TransferStatus.TRANSFERRING && canSkip) {
                        SkipButton(
                            modifier = modifier,
                            windowCategory = windowCategory,
                            interactionSource = interactionSource,
                            onClick = { onSkip(capabilityData.capability) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Progress summary for the left pane: an 8dp overall progress bar, the data label and size, then
 * the time-remaining label and its value. isSender picks transferred_data over received_data, and
 * the only caller passes true. Every text line is limited to one line with an ellipsis.
 */
@Composable
private fun TransferringSectionHeaderSML(
    modifier: Modifier = Modifier,
    progress: Float,
    title: String,
    timeRemaining: String,
    isSender: Boolean,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // Receives the overall uiState.progress, not any single capability's progress, drawn green
        // over a light_frosty track.
        DashboardProgressBar(
            progress = progress,
            progressColor = colorResource(R.color.green),
            backgroundColor = colorResource(R.color.light_frosty),
            height = 8.dp
        )

        SectionSpacer()

        ComposeText(
            TextModel(
                text = stringResource(if (isSender) R.string.transferred_data else R.string.received_data),
                style = TextStyleType.CAPTION,
                color = R.color.grey,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        ComposeText(
            TextModel(
                text = title,
                style = TextStyleType.BODY_2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        SpacerMedium()

        ComposeText(
            TextModel(
                text = stringResource(R.string.time_remaining),
                style = TextStyleType.CAPTION,
                color = R.color.grey,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )

        ComposeText(
            TextModel(
                text = timeRemaining,
                style = TextStyleType.BODY_2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )
    }
}
