/*
 * Draws the sender's transfer screen in one of two modes, chosen by uiState.showNativeAd. The full
 * mode shows a header, a two-column grid with every capability, and a Disconnect or Continue
 * button. The ad mode shows a compact top bar for a single current capability above a native ad,
 * and it asks for an interstitial when the transfer completes or when the bar is touched. Data
 * flows down from SenderTransferUiState, and user actions flow back up only as SenderTransferEvent
 * values through onEvent. Both modes draw their rows with CapabilityTransferringComponentLTL,
 * which picks text styles by window category and then shows transferring or finished content
 * depending on isSetup. The only state kept here is remembered interaction sources.
 */
package transfer.sending.screens

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.ads.banner.LoadState as NativeAdState
import app.tutorial2.PrimaryButton
import capability.CapabilityType
import app.components.data.ActionButton
import components.SkipButton
import components.GradientLinearProgressBar as TransferProgressBar
import app.components.data.TransferredCapabilityItemContent
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.largeSpacer as LargeSpacer
import app.ui.components3.smallSpacer as SmallSpacer
import app.R.drawable as DrawableKeys
import app.ui.image.ResourceIcon as AppIcon
import app.capability2.CapabilityData
import app.transferring.ad.NativeAdComposable as NativeAdContent
import app.tutorial2.BackIcon as BackButton
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import com.zalrozo.beam.clone.presentation.sender_dashboard.DashboardProgressBar
import state.SenderTransferUiState
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.ui.theme2.ThemeDimens
import app.transfer5.TransferDataModel
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction as SenderTransferEvent
import transfer.sending.TransferProgressContent

import java.util.Locale

/**
 * Entry point for the screen. It draws no state of its own: every value comes from uiState, and
 * every action is turned into an event. The default activity value casts LocalActivity.current to
 * a non-null Activity, so the screen must be hosted in an Activity unless the caller passes one;
 * otherwise the cast throws. That activity is used only to build the interstitial event.
 */
@Composable
fun SenderTransferLTLScreen(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    activity: Activity = LocalActivity.current as Activity,
    nativeAdState: NativeAdState,
    uiState: SenderTransferUiState,
    onEvent: (SenderTransferEvent) -> Unit,
    renderNativeAd: (android.widget.FrameLayout) -> Unit,
) {
    // Swaps the whole layout when showNativeAd flips. The fade-in and fade-out each last 1000 ms
    // and run together, so both layouts are briefly visible while they cross-fade.
    AnimatedContent(
        targetState = uiState.showNativeAd,
        modifier = modifier,
        transitionSpec = {
            fadeIn(tween(1000)) togetherWith fadeOut(tween(1000))
        },
    ) { showNativeAd ->
        if (showNativeAd) {
            // The first capability in list order that is TRANSFERRING is preferred. For statuses
            // [TRANSFERRED, TRANSFERRING, QUEUE], this picks the second item.
            val transferringCapability = uiState.capabilities.firstOrNull {
                it.status == TransferDataModel.TransferStatus.TRANSFERRING
            }
            // The last finished capability counts SKIPPED as well as TRANSFERRED. For
            // [TRANSFERRED, SKIPPED, QUEUE] with nothing transferring, this picks the SKIPPED
            // item. If every item is QUEUE, both lookups return null and the top bar hides its
            // capability row.
            val lastFinishedCapability = uiState.capabilities.lastOrNull {
                it.status == TransferDataModel.TransferStatus.TRANSFERRED ||
                    it.status == TransferDataModel.TransferStatus.SKIPPED
            }
            // Falls back to the last finished capability when nothing is transferring.
            val currentCapability = transferringCapability ?: lastFinishedCapability
            // canSkip is fixed to true here. AdTopBar passes it on as isWhatsApp, so in ad mode a
            // transferring row always shows its skip button, and the Restore and Install buttons
            // never appear.
            ContentWithNativeAd(
                extendedWindowCategory = extendedWindowCategory,
                isCompleted = uiState.isCompleted,
                canSkip = true,
                transferredCount = uiState.capabilities.count {
                    it.status == TransferDataModel.TransferStatus.TRANSFERRED
                },
                totalCount = uiState.capabilities.size,
                nativeAdState = nativeAdState,
                transferredData = uiState.transferredData,
                remainingTime = uiState.remainingTime,
                currentCapability = currentCapability,
                onCloseClick = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                onSkipClick = { onEvent(SenderTransferEvent.UpdateCapability(it)) },
                onShowInterstitialAd = { onEvent(SenderTransferEvent.ShowInterstitialAd(activity)) },
                renderNativeAd = renderNativeAd,
            )
        } else {
            // The full layout takes the raw uiState and derives its counts itself, unlike the ad
            // branch, which precomputes them.
            Content(
                extendedWindowCategory = extendedWindowCategory,
                uiState = uiState,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Full-screen layout. The header text, the progress or completed header, and the bottom button all
 * switch on uiState.isCompleted, while the grid always lists every capability.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    uiState: SenderTransferUiState,
    onEvent: (SenderTransferEvent) -> Unit,
) {
    // One interaction source is shared by every grid row and passed to each row's skip button.
    val interactionSource = remember { MutableInteractionSource() }
    // The hint text is resolved once here, outside the lazy grid, and reused by each skipped item.
    val skipHowToText = stringResource(StringResourceIds.clone_skip_capability_how_to)

    // The pointer handler waits for a first down without requiring it to be unconsumed, so it
    // still sees touches that child buttons take.
    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                awaitFirstDown(requireUnconsumed = false)
            }
        }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.padding(
                    start = ThemeDimens.dimens.paddingMedium,
                    top = ThemeDimens.dimens.paddingMedium,
                    end = ThemeDimens.dimens.paddingMedium,
                )
            ) {
                // When completed, the title is the completed string; otherwise it is the
                // categories string formatted with a "transferred/total" count.
                if (uiState.isCompleted) {
                    StyledText(
                        TextModel(
                            text = stringResource(StringResourceIds.transfer_completed),
                            style = TextStyle.H5,
                            fontWeight = FontWeightType.BOLD,
                            autoSize = true,
                        )
                    )
                } else {
                    // Counts only TRANSFERRED items, so with 4 capabilities of which 1 is
                    // transferred and 1 skipped, the argument becomes "1/4".
                    val transferredCount = uiState.capabilities.count {
                        it.status == TransferDataModel.TransferStatus.TRANSFERRED
                    }
                    StyledText(
                        TextModel(
                            text = stringResource(
                                StringResourceIds.categories_transferred,
                                "$transferredCount/${uiState.capabilities.size}"
                            ),
                            style = TextStyle.H6,
                            fontWeight = FontWeightType.MEDIUM,
                            autoSize = true,
                        )
                    )
                }
                LargeSpacer()
                // Cross-fades and slides vertically between the live progress block and the
                // completed summary when isCompleted changes.
                AnimatedContent(
                    targetState = uiState.isCompleted,
                    transitionSpec = {
                        (fadeIn() + slideInVertically()) togetherWith
                                (fadeOut() + slideOutVertically())
                    },
                    label = "transfer_complete_anim",
                ) { isCompleted ->
                    if (isCompleted) {
                        // The true argument is isSender, which selects the "transferred data"
                        // label rather than the "received data" label.
                        TransferCompleteHeaderLTL(
                            Modifier.fillMaxWidth(),
                            true,
                            uiState.transferredData,
                            uiState.totalTime,
                            uiState.capabilities.size,
                        )
                    } else {
                        // The arguments are positional: progress, transferred data, remaining
                        // time, a true flag, the total count and the transferred count. They must
                        // stay in the parameter order of TransferProgressContent.
                        TransferProgressContent(
                            Modifier.fillMaxWidth(),
                            uiState.progress,
                            uiState.transferredData,
                            uiState.remainingTime,
                            true,
                            uiState.capabilities.size,
                            uiState.capabilities.count {
                                it.status == TransferDataModel.TransferStatus.TRANSFERRED
                            },
                        )
                    }
                }
                SmallSpacer()
                // weight(1f) lets the grid take whatever height is left in the column. This keeps
                // the button box below it on screen however many capabilities there are. The grid
                // has exactly 2 columns.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(
                        top = ThemeDimens.dimens.paddingMedium,
                        bottom = ThemeDimens.dimens.paddingMedium,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    items(uiState.capabilities) { capability ->
                        Column {
                            // isWhatsApp is false here, so a transferring row shows no skip
                            // button. A transferred WHATSAPP or APPS row with a non-zero size can
                            // show Restore or Install, using that component's default empty
                            // callbacks.
                            CapabilityTransferringComponentLTL(
                                extendedWindowCategory = extendedWindowCategory,
                                interactionSource = interactionSource,
                                capability = capability,
                                isWhatsApp = false,
                                isSetup = uiState.isCompleted,
                                onClickAppSelection = { onEvent(SenderTransferEvent.UpdateCapability(it)) },
                            )
                            // Only skipped items get the grey caption under their card.
                            if (capability.status == TransferDataModel.TransferStatus.SKIPPED) {
                                StyledText(
                                    TextModel(
                                        text = skipHowToText,
                                        style = TextStyle.CAPTION,
                                        color = ColorValueResources.grey,
                                    )
                                )
                            }
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(ThemeDimens.dimens.paddingMedium),
                    contentAlignment = Alignment.Center,
                ) {
                    // Before completion, the button is a red-tinted Disconnect button. After
                    // completion, it is a default-styled Continue button. Both buttons send
                    // OnDisconnectClicked; only the label and colours differ.
                    if (!uiState.isCompleted) {
                        PrimaryButton(
                            modifier = Modifier.widthIn(min = 200.dp),
                            text = stringResource(StringResourceIds.disconnect),
                            contentPadding = PaddingValues(
                                ThemeDimens.dimens.paddingLarge,
                                ThemeDimens.dimens.paddingSmall,
                            ),
                            backgroundColor = ColorValueResources.red_opt_10,
                            textColor = ColorValueResources.red,
                            onClick = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                        )
                    } else {
                        PrimaryButton(
                            modifier = Modifier.widthIn(min = 200.dp),
                            text = stringResource(StringResourceIds.lb_continue),
                            contentPadding = PaddingValues(
                                ThemeDimens.dimens.paddingLarge,
                                ThemeDimens.dimens.paddingSmall,
                            ),
                            onClick = { onEvent(SenderTransferEvent.OnDisconnectClicked) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Summary shown once the transfer is complete: three label/value columns spread across the width,
 * then a full progress bar. The values are already-formatted strings from the caller, except the
 * category count.
 */
@Composable
private fun TransferCompleteHeaderLTL(
    modifier: Modifier = Modifier,
    isSender: Boolean,
    transferredData: String,
    totalTime: String,
    categoriesCount: Int,
) {
    // The outer column uses a fresh Modifier, while the passed modifier is applied only to the
    // stats row below.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the first column to the start and the last column to the end, and
        // the middle column sits in the space between them.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                StyledText(
                    TextModel(
                        text = stringResource(StringResourceIds.categories),
                        style = TextStyle.BODY_2,
                        color = ColorValueResources.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                )
                LargeSpacer(false)
                // Shows the total number of capabilities, including skipped ones, because the
                // caller passes capabilities.size.
                StyledText(
                    TextModel(
                        text = categoriesCount.toString(),
                        style = TextStyle.BODY_1,
                        color = ColorValueResources.green,
                    )
                )
            }
            Column(horizontalAlignment = Alignment.Start) {
                // isSender picks between the transferred-data label and the received-data label;
                // the value below is the same transferredData string either way.
                StyledText(
                    TextModel(
                        text = stringResource(
                            if (isSender) StringResourceIds.transferred_data else StringResourceIds.received_data
                        ),
                        style = TextStyle.BODY_2,
                        fontWeight = FontWeightType.MEDIUM,
                        color = ColorValueResources.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                )
                StyledText(
                    TextModel(
                        text = transferredData,
                        style = TextStyle.BODY_1,
                        fontWeight = FontWeightType.MEDIUM,
                        color = ColorValueResources.green,
                    )
                )
            }
            Column(horizontalAlignment = Alignment.Start) {
                StyledText(
                    TextModel(
                        text = stringResource(StringResourceIds.total_time),
                        style = TextStyle.BODY_2,
                        fontWeight = FontWeightType.MEDIUM,
                        color = ColorValueResources.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                )
                StyledText(
                    TextModel(
                        text = totalTime,
                        style = TextStyle.BODY_1,
                        fontWeight = FontWeightType.MEDIUM,
                        color = ColorValueResources.green,
                    )
                )
            }
        }
        // Progress is fixed at 1f, so this bar always shows as full in green.
        DashboardProgressBar(
            progress = 1f,
            backgroundColor = colorResource(ColorValueResources.light_frosty),
            progressColor = colorResource(ColorValueResources.green),
            height = dimensionResource(DimenIds.dp_8),
        )
    }
}

/**
 * Ad-mode layout: a top bar with one capability and an action button, and below it a native ad
 * that fills the remaining height. The interstitial request comes from two sources: the completion
 * effect below, and the first touch on the top bar.
 */
@Composable
private fun ContentWithNativeAd(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    isCompleted: Boolean,
    canSkip: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: NativeAdState,
    transferredData: String,
    remainingTime: String,
    currentCapability: CapabilityData?,
    onCloseClick: () -> Unit,
    onSkipClick: (CapabilityType) -> Unit = {},
    onShowInterstitialAd: () -> Unit,
    renderNativeAd: (android.widget.FrameLayout) -> Unit,
) {
    // This runs once each time isCompleted becomes true.
    LaunchedEffect(isCompleted) {
        // The effect is keyed on isCompleted, so it also fires on first composition when the
        // screen enters ad mode already completed.
        if (isCompleted) {
            onShowInterstitialAd()
        }
    }
    // Remembered so the same source survives recompositions of this layout; it is passed down to
    // the top bar's skip button.
    val interactionSource = remember { MutableInteractionSource() }

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorValueResources.background))
                .padding(ThemeDimens.dimens.paddingMedium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top bar receives its own pointer handler, while the ad area below has none, so
            // touching the ad does not go through this handler.
            AdTopBar(
                modifier = Modifier.pointerInput(Unit) {
                    awaitPointerEventScope {
                        // Because requireUnconsumed is false, a tap that the back button consumes
                        // still counts here. Such a tap can call onShowInterstitialAd twice: once
                        // here and once through onBackClick.
                        awaitFirstDown(requireUnconsumed = false)
                        // The block does not loop, and its key is Unit, so only the first down
                        // after the bar enters composition triggers this call. Later touches do
                        // nothing until the modifier is recreated.
                        onShowInterstitialAd()
                    }
                },
                extendedWindowCategory = extendedWindowCategory,
                interactionSource = interactionSource,
                isCompleted = isCompleted,
                canSkip = canSkip,
                transferredCount = transferredCount,
                totalCount = totalCount,
                capability = currentCapability,
                onSkipClick = onSkipClick,
                onBackClick = onShowInterstitialAd,
                onDoneClick = onCloseClick,
            )
            LargeSpacer()
            // weight(1f) gives the ad everything below the top bar and spacer.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The ad state and the render callback are passed through unchanged; this layout
                // does not inspect the load state itself.
                NativeAdContent(nativeAdState, renderNativeAd)
            }
        }
    }
}

/**
 * Compact header for ad mode. The back button and title always show; the capability card and
 * action button show only when a capability is present.
 */
@Composable
private fun AdTopBar(
    modifier: Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    isCompleted: Boolean,
    canSkip: Boolean,
    transferredCount: Int,
    totalCount: Int,
    capability: CapabilityData?,
    onSkipClick: (CapabilityType) -> Unit,
    onBackClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    Column(modifier = modifier) {
        LargeSpacer()
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back does not navigate here; it only invokes onBackClick, which the ad layout wires
            // to the interstitial request.
            BackButton(onClick = { onBackClick() })
            if (isCompleted) {
                StyledText(
                    TextModel(
                        text = stringResource(StringResourceIds.transfer_completed),
                        style = TextStyle.H5,
                        fontWeight = FontWeightType.BOLD,
                        autoSize = true,
                    )
                )
            } else {
                // Same "transferred/total" format as the full layout, but the counts come from the
                // parameters. With transferredCount 3 and totalCount 7, the title reads "3/7".
                StyledText(
                    TextModel(
                        text = stringResource(
                            StringResourceIds.categories_transferred,
                            "$transferredCount/$totalCount"
                        ),
                        style = TextStyle.H6,
                        fontWeight = FontWeightType.MEDIUM,
                        autoSize = true,
                    )
                )
            }
        }
        LargeSpacer()
        // With no current capability, neither the card nor the Done or Disconnect button is shown,
        // so the bar offers only the back button.
        if (capability != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingLarge),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the card take the row width left over after the fixed-minimum
                // button. A fixed itemHeight keeps the row from changing height as the card
                // content animates.
                CapabilityTransferringComponentLTL(
                    mainModifier = Modifier
                        .weight(1f)
                        .height(ThemeDimens.dimens.itemHeight)
                        .fillMaxWidth(),
                    extendedWindowCategory = extendedWindowCategory,
                    interactionSource = interactionSource,
                    capability = capability,
                    isWhatsApp = canSkip,
                    isSetup = isCompleted,
                    onClickAppSelection = onSkipClick,
                )
                // Done and Disconnect both call onDoneClick, which the caller maps to
                // OnDisconnectClicked; the branch changes only the label, text style and colours.
                if (isCompleted) {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                        text = stringResource(StringResourceIds.done),
                        textStyle = TextStyle.BODY_2,
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.paddingExtraLarge,
                            ThemeDimens.dimens.paddingSmall,
                        ),
                        onClick = { onDoneClick() },
                    )
                } else {
                    PrimaryButton(
                        modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                        text = stringResource(StringResourceIds.disconnect),
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.paddingLarge,
                            ThemeDimens.dimens.paddingSmall,
                        ),
                        backgroundColor = ColorValueResources.red_opt_10,
                        textColor = ColorValueResources.red,
                        onClick = { onDoneClick() },
                    )
                }
            }
        }
        SmallSpacer()
    }
}

/**
 * Card for a single capability: an icon, an animated middle section and a trailing status marker.
 * The middle section shows finished content when isSetup is true and live transferring content
 * otherwise. The trailing marker depends only on the capability's status and size, and on
 * isWhatsApp.
 */
@Composable
private fun CapabilityTransferringComponentLTL(
    mainModifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    modifierTransferComplete: Modifier = Modifier,
    modifierSkipAllButton: Modifier = Modifier,
    capability: CapabilityData,
    isWhatsApp: Boolean,
    isSetup: Boolean,
    onSkipClicked: () -> Unit = {},
    onSkipAllClicked: () -> Unit = {},
    onClickAppSelection: (CapabilityType) -> Unit = {},
) {
    // Picks the title and description styles by window category. ST and LT categories get
    // SUBTITLE_1 with BODY_1, and SM and LM categories get BODY_1 with CAPTION. Because the when
    // is an expression with no else branch, it must cover every category.
    val (titleTextStyle, descriptionTextStyle) = when (extendedWindowCategory) {
        ExtendedWindowCategory.ST_PORTRAIT -> {
            TextStyle.SUBTITLE_1 to TextStyle.BODY_1
        }

        ExtendedWindowCategory.ST_LANDSCAPE -> {
            TextStyle.SUBTITLE_1 to TextStyle.BODY_1
        }

        ExtendedWindowCategory.SM_PORTRAIT -> {
            TextStyle.BODY_1 to TextStyle.CAPTION
        }

        ExtendedWindowCategory.SM_LANDSCAPE -> {
            TextStyle.BODY_1 to TextStyle.CAPTION
        }

        ExtendedWindowCategory.LM_PORTRAIT -> {
            TextStyle.BODY_1 to TextStyle.CAPTION
        }

        ExtendedWindowCategory.LM_LANDSCAPE -> {
            TextStyle.BODY_1 to TextStyle.CAPTION
        }

        ExtendedWindowCategory.LT_PORTRAIT -> {
            TextStyle.SUBTITLE_1 to TextStyle.BODY_1
        }

        ExtendedWindowCategory.LT_LANDSCAPE -> {
            TextStyle.SUBTITLE_1 to TextStyle.BODY_1
        }
    }

    // Modifier order matters here: the background and border are drawn first, then the padding, so
    // the 20/10/24/10 dp inset sits inside the rounded 2 dp border. The border is the blue colour
    // at 16% alpha.
    Row(
        modifier = mainModifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colorResource(ColorValueResources.white),
                RoundedCornerShape(dimensionResource(DimenIds.dp_20))
            )
            .border(
                2.dp,
                colorResource(ColorValueResources.blue).copy(alpha = 0.16f),
                RoundedCornerShape(dimensionResource(DimenIds.dp_20))
            )
            .padding(
                start = 20.dp,
                top = 10.dp,
                end = 24.dp,
                bottom = 10.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon box is 60 dp, filled with a circle in the capability's colour at its own alpha.
        // The 12 dp padding comes after the background, so the drawable itself gets 60 − 2×12 = 36
        // dp.
        Image(
            painter = painterResource(capability.icon),
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .background(
                    capability.backgroundColor.copy(alpha = capability.backgroundAlpha),
                    CircleShape
                )
                .padding(12.dp),
        )

        // weight(1f) lets the middle section take the free width, so the trailing tick, cross or
        // action button keeps its size. The crossfade runs only when isSetup changes.
        AnimatedContent(
            targetState = isSetup,
            modifier = Modifier.weight(1f),
            transitionSpec = {
                fadeIn() togetherWith
                        fadeOut()
            },
            label = "transfer_item_content_anim",
        ) { targetIsSetup ->
            if (targetIsSetup) {
                TransferredCapabilityItemContent(
                    capability,
                    titleTextStyle,
                    descriptionTextStyle,
                )
            } else {
                // The modifier parameter of this card reaches only the skip button inside, not the
                // card itself, which uses mainModifier.
                TransferringCapabilityItemContentLTL(
                    modifier = modifier,
                    titleTextStyle = titleTextStyle,
                    descriptionTextStyle = descriptionTextStyle,
                    interactionSource = interactionSource,
                    capability = capability,
                    showSkipButton = isWhatsApp,
                    onSkipClick = onClickAppSelection,
                )
            }
        }

        // A trailing marker shows only for TRANSFERRED items whose currentSize is above 0, and for
        // SKIPPED items. A TRANSFERRED item with currentSize 0, or an item in QUEUE or
        // TRANSFERRING, has no marker.
        if (capability.status == TransferDataModel.TransferStatus.TRANSFERRED && capability.currentSize > 0L) {
            // When isWhatsApp is false, a WHATSAPP item gets a Restore button and an APPS item
            // gets an Install button instead of the tick. Every other type, or any type when
            // isWhatsApp is true, gets the tick.
            if (capability.capability == CapabilityType.WHATSAPP && !isWhatsApp) {
                ActionButton(
                    modifier = modifierTransferComplete,
                    text = stringResource(StringResourceIds.restore),
                    onClick = onSkipClicked,
                )
            } else if (capability.capability == CapabilityType.APPS && !isWhatsApp) {
                ActionButton(
                    modifier = modifierSkipAllButton,
                    text = stringResource(StringResourceIds.install),
                    onClick = onSkipAllClicked,
                )
            } else {
                // sizeIn only caps the tick's size: its width is at most paddingLarge and its
                // height at most paddingSmall.
                AppIcon(
                    DrawableKeys.ic_tick,
                    null,
                    Modifier.sizeIn(
                        maxWidth = ThemeDimens.dimens.paddingLarge,
                        maxHeight = ThemeDimens.dimens.paddingSmall
                    ),
                )
                SmallSpacer(false)
            }
        } else if (capability.status == TransferDataModel.TransferStatus.SKIPPED) {
            // The skip cross is capped at paddingSmall in both directions.
            AppIcon(
                DrawableKeys.ic_skip_cross,
                null,
                Modifier.sizeIn(
                    maxWidth = ThemeDimens.dimens.paddingSmall,
                    maxHeight = ThemeDimens.dimens.paddingSmall
                ),
            )
            SmallSpacer(false)
        }
    }
}

/**
 * Middle section of a card while it is not in the finished setup view. It shows the title, a
 * status-specific line of text, and, only while transferring, a progress bar and an optional skip
 * button.
 */
@Composable
private fun TransferringCapabilityItemContentLTL(
    modifier: Modifier = Modifier,
    titleTextStyle: TextStyle,
    descriptionTextStyle: TextStyle,
    interactionSource: MutableInteractionSource,
    capability: CapabilityData,
    showSkipButton: Boolean,
    onSkipClick: (CapabilityType) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StyledText(
                    TextModel(
                        text = stringResource(capability.title),
                        style = titleTextStyle,
                        color = ColorValueResources.black,
                    )
                )
            }
            // Each status formats its line differently. QUEUE shows only totalText. TRANSFERRED
            // shows totalText, then "/", then progressText. SKIPPED shows progressText followed by
            // " - (skipped)". TRANSFERRING shows progressText, then "/", then totalText, in green.
            // For progressText "120 MB" and totalText "300 MB", a transferring item reads "120
            // MB/300 MB".
            when (capability.status) {
                TransferDataModel.TransferStatus.QUEUE -> {
                    StyledText(
                        TextModel(
                            capability.totalText,
                            descriptionTextStyle,
                            FontWeightType.REGULAR,
                            ColorValueResources.black_opt_50,
                        )
                    )
                }

                TransferDataModel.TransferStatus.TRANSFERRED -> {
                    StyledText(
                        TextModel(
                            capability.totalText + "/" + capability.progressText,
                            descriptionTextStyle,
                            FontWeightType.REGULAR,
                            ColorValueResources.black_opt_50,
                        )
                    )
                }

                TransferDataModel.TransferStatus.SKIPPED -> {
                    // Locale.ROOT keeps the lowercasing independent of the device locale's case
                    // rules.
                    val skippedLabel = stringResource(StringResourceIds.skipped).lowercase(Locale.ROOT)
                    StyledText(
                        TextModel(
                            capability.progressText + " - (" + skippedLabel + ")",
                            descriptionTextStyle,
                            FontWeightType.REGULAR,
                            ColorValueResources.black_opt_50,
                        )
                    )
                }

                TransferDataModel.TransferStatus.TRANSFERRING -> {
                    StyledText(
                        TextModel(
                            capability.progressText + "/" + capability.totalText,
                            descriptionTextStyle,
                            FontWeightType.REGULAR,
                            ColorValueResources.green,
                        )
                    )
                }
            }
        }
        // The bar and skip button exist only while TRANSFERRING, so the row shrinks back to the
        // text column once the item finishes or is skipped.
        if (capability.status == TransferDataModel.TransferStatus.TRANSFERRING) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Inside this weighted row, weight(1f) gives the bar whatever width the fixed
                // 88×36 dp skip button leaves.
                TransferProgressBar(
                    modifier = Modifier.weight(1f),
                    progress = capability.progress,
                )
                if (showSkipButton) {
                    SkipButton(
                        modifier = modifier.size(88.dp, 36.dp),
                        interactionSource = interactionSource,
                        onClick = { onSkipClick(capability.capability) },
                    )
                }
            }
        }
    }
}
