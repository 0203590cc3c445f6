/*
 * Renders the sender's transfer-progress screen and switches between a full category list and a
 * compact layout that holds a native ad, depending on uiState.showNativeAd. The entry composable
 * reads everything from SenderTransferringDataViewState, derives counts and the capability to
 * feature, and sends user input upward only as SendingAction values through onEvent, so these
 * composables keep no transfer state of their own. Content shows a header, a one-column grid of
 * CapabilityTransferringComponentLTP cards and a bottom button. ContentWithNativeAd shows
 * AdTopBar, the ad and a button. In both layouts, a true loading flag switches the titles to the
 * completed text.
 */
package transfer.sending.screens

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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ads.banner.LoadState
import app.ui.iconbutton.Button
import capability.Capability
import coil.compose.AsyncImage
import app.ui.theme.CardBackground
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import com.zalrozo.beam.clone.presentation.transferring.sending.TransferringSectionHeader
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.smallSpacer as SmallSpacer
import header.updateTransferCompleteHeader
import icons.R as IconsR
import app.capability2.CapabilityData
import app.transferring.ad.NativeAdComposable as NativeAdContent
import app.tutorial2.BackIcon as BackButton
import resources.R
import app.showcase.ShowcaseState
import app.transfer5.TransferDataModel.TransferStatus
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.ui.theme2.ThemeDimens
import app.components.data.ActionButton as CapabilityActionButton
import transferitem.CapabilityProgressBar
import app.components.data.SkipButton as SkipCapabilityButton
import app.components.data.CapabilityTransferringComponent
import app.dialog.SenderTransferringDataViewState

/**
 * Crossfades for 1000 ms whenever uiState.showNativeAd flips. The context parameter is used only
 * to build the OnBackPressed action that the ad layout sends as its onDone callback.
 */
@Composable
fun SenderTransferLTPScreen(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    context: Activity = LocalActivity.current as Activity,
    nativeAdState: LoadState,
    uiState: SenderTransferringDataViewState,
    onEvent: (SendingAction) -> Unit,
    renderNativeAd: (View) -> Unit,
) {
    // The lambda parameter is the target value being drawn, not the live uiState flag, so during
    // the fade both branches can be composed at the same time, each with its own value.
    AnimatedContent(
        targetState = uiState.showNativeAd,
        modifier = modifier,
        transitionSpec = {
            fadeIn(tween(1000)) togetherWith fadeOut(tween(1000))
        },
    ) { showNativeAd ->
        if (showNativeAd) {
            // Prefer the capability in progress, otherwise the last one that finished or was skipped.
            val transferringCapability = uiState.capabilitiesData.firstOrNull {
                // firstOrNull means that if several capabilities are TRANSFERRING at once, the
                // earliest in list order is featured.
                it.transferringState == TransferStatus.TRANSFERRING
            }
            // lastOrNull picks the most recent finished entry. For statuses [TRANSFERRED, SKIPPED,
            // QUEUE], with none transferring, the SKIPPED entry at index 1 is used. If every entry
            // is QUEUE, or the list is empty, both lookups are null and AdTopBar draws no card.
            val lastHandledCapability = uiState.capabilitiesData.lastOrNull {
                it.transferringState == TransferStatus.TRANSFERRED || it.transferringState == TransferStatus.SKIPPED
            }
            // showNativeAd is passed as a literal true because this branch only runs when the
            // animated target is true.
            ContentWithNativeAd(
                extendedWindowCategory = extendedWindowCategory,
                loading = uiState.loading,
                showNativeAd = true,
                transferredCount = uiState.capabilitiesData.count {
                    // Only TRANSFERRED entries are counted and SKIPPED ones are not. With 5
                    // capabilities, 3 transferred and 1 skipped, the top bar reads 3/5.
                    it.transferringState == TransferStatus.TRANSFERRED
                },
                totalCount = uiState.capabilitiesData.size,
                nativeAdState = nativeAdState,
                capabilityData = transferringCapability ?: lastHandledCapability,
                onDisconnect = { onEvent(SendingAction.OnDisconnectClicked) },
                onSkipped = { capability -> onEvent(SendingAction.UpdateCapability(capability)) },
                onDone = { onEvent(SendingAction.OnBackPressed(context)) },
                renderNativeAd = renderNativeAd,
            )
        } else {
            // The list layout gets the raw progress fraction and the preformatted progress,
            // transferred and remaining strings straight from uiState; nothing is reformatted
            // here.
            Content(
                extendedWindowCategory = extendedWindowCategory,
                showcaseState = uiState.showcaseState,
                uiState = uiState,
                list = uiState.capabilitiesData,
                loading = uiState.loading,
                overAllProgress = uiState.overAllProgressText,
                progress = uiState.progress,
                transferred = uiState.transferred,
                remaining = uiState.remaining,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Full list layout: a title row and an animated header, then a grid that fills the remaining
 * height, then a bottom button. The default lazyGridState is remembered, so the scroll position
 * survives recomposition as long as this composable stays in the tree.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    showcaseState: ShowcaseState,
    uiState: SenderTransferringDataViewState,
    list: List<CapabilityData>,
    loading: Boolean,
    overAllProgress: String,
    progress: Float,
    transferred: String,
    remaining: String,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    onEvent: (SendingAction) -> Unit,
) {
    val skipText = stringResource(R.string.clone_skip_capability_how_to)
    // A single interaction source is created once and shared by every card in the grid, which pass
    // it down to their skip buttons.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // requireUnconsumed = false lets presses that children consume, such as button
                    // taps or grid drags, still report OnScreenTouched. One event is sent for each
                    // new press; moves and releases are ignored.
                    awaitFirstDown(requireUnconsumed = false)
                    onEvent(SendingAction.OnScreenTouched)
                }
            }
        },
    ) {
        // Padding is applied on start, top and end only; the bottom gap comes from the padding of
        // the button Box below.
        Column(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dimens.mediumSpacing,
                    top = ThemeDimens.dimens.mediumSpacing,
                    end = ThemeDimens.dimens.mediumSpacing,
                )
                .fillMaxSize(),
        ) {
            Column {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A true loading flag shows the bold H5 completed title. Otherwise a medium H6
                    // title shows the transferred count over the total.
                    if (loading) {
                        ComposeText(
                            TextModel(
                                stringResource(R.string.transfer_completed),
                                TextStyle.H5,
                                FontWeightType.BOLD,
                                singleLine = true,
                            ),
                            Modifier.weight(1f),
                            TextAlign.Center,
                        )
                    } else {
                        ComposeText(
                            TextModel(
                                stringResource(
                                    R.string.categories_transferred,
                                    "${list.count { it.transferringState == TransferStatus.TRANSFERRED }}/${list.size}",
                                ),
                                TextStyle.H6,
                                FontWeightType.MEDIUM,
                                singleLine = true,
                            ),
                            Modifier.weight(1f),
                            TextAlign.Center,
                        )
                    }
                }
                SmallSpacer()
                // Swaps the completion header and the in-progress header with a fade plus vertical
                // slide whenever loading toggles; the label names the transition for animation
                // tooling.
                AnimatedContent(
                    targetState = loading,
                    transitionSpec = {
                        (fadeIn() + slideInVertically()) togetherWith (fadeOut() + slideOutVertically())
                    },
                    label = "transfer_complete_anim",
                ) { transferLoading ->
                    if (transferLoading) {
                        // The completion header takes its arguments by position: a modifier, a
                        // fixed false flag, the overall progress text, the remaining text and the
                        // total item count.
                        updateTransferCompleteHeader(
                            Modifier.fillMaxWidth(),
                            false,
                            overAllProgress,
                            remaining,
                            list.size,
                        )
                    } else {
                        // This header receives both the numeric progress and its text form, along
                        // with a TRANSFERRED count computed the same way as in the title above, so
                        // the two always agree.
                        TransferringSectionHeader(
                            modifier = Modifier.fillMaxWidth(),
                            overAllProgress = progress,
                            progressToUi = overAllProgress,
                            transferred = transferred,
                            isDarkTheme = false,
                            totalCapabilities = list.size,
                            transferredCapabilities = list.count {
                                it.transferringState == TransferStatus.TRANSFERRED
                            },
                        )
                    }
                }
            }
            MediumSpacer()
            // weight(1f) lets the grid take all the height between the header and the bottom
            // button, which keeps the button pinned to the bottom while the cards scroll. Fixed(1)
            // makes it a single column spaced vertically by smallSpacing.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(
                    top = ThemeDimens.dimens.mediumSpacing,
                    bottom = ThemeDimens.dimens.mediumSpacing,
                ),
                columns = GridCells.Fixed(1),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.mediumSpacing),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.smallSpacing),
                state = lazyGridState,
            ) {
                // No item key is given, so cards are tracked by index. If the list is reordered,
                // each position is rebound to whichever CapabilityData now sits there.
                items(list) { capabilityData ->
                    CapabilityTransferringComponentLTP(
                        extendedWindowCategory = extendedWindowCategory,
                        interactionSource = interactionSource,
                        capabilityData = capabilityData,
                        showNativeAd = false,
                        loading = loading,
                        onSkip = { capability -> onEvent(SendingAction.UpdateCapability(capability)) },
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.dimens.mediumSpacing),
                contentAlignment = Alignment.Center,
            ) {
                // Both buttons send the same OnDisconnectClicked action and differ only in label
                // and colours: a red Disconnect while loading is false, and a default-coloured
                // Continue once it is true.
                if (!loading) {
                    Button(
                        modifier = Modifier.widthIn(min = 200.dp),
                        text = stringResource(R.string.disconnect),
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.largeSpacing,
                            ThemeDimens.dimens.regularSpacing,
                        ),
                        backgroundColor = R.color.red_opt_10,
                        textColor = R.color.red,
                        onClick = {
                            onEvent(SendingAction.OnDisconnectClicked)
                        },
                    )
                } else {
                    Button(
                        modifier = Modifier.widthIn(min = 200.dp),
                        text = stringResource(R.string.lb_continue),
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.largeSpacing,
                            ThemeDimens.dimens.regularSpacing,
                        ),
                        onClick = {
                            onEvent(SendingAction.OnDisconnectClicked)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Compact layout shown alongside the native ad. onDone is reached from three paths: the loading
 * effect below, any press inside the top bar, and the top bar's own back and tap handlers.
 * onDisconnect is reached only from the bottom button.
 */
@Composable
private fun ContentWithNativeAd(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    loading: Boolean,
    showNativeAd: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: LoadState,
    capabilityData: CapabilityData?,
    onDisconnect: () -> Unit,
    onSkipped: (Capability) -> Unit = {},
    onDone: () -> Unit,
    renderNativeAd: (View) -> Unit,
) {
    // onDone is called once each time loading turns true, not on every recomposition.
    LaunchedEffect(loading) {
        if (loading) {
            onDone()
        }
    }

    // This source is shared with the skip button of the single card that AdTopBar may draw.
    val interactionSource = remember { MutableInteractionSource() }

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
                .padding(ThemeDimens.dimens.mediumSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AdTopBar(
                interactionSource = interactionSource,
                modifier = Modifier.pointerInput(Unit) {
                    awaitPointerEventScope {
                        while (true) {
                            // requireUnconsumed = false means onDone still fires when a child has
                            // already handled the press. A tap on a child can therefore reach
                            // onDone both here and through that child's own callback.
                            awaitFirstDown(requireUnconsumed = false)
                            onDone()
                        }
                    }
                },
                extendedWindowCategory = extendedWindowCategory,
                loading = loading,
                showNativeAd = showNativeAd,
                transferredCount = transferredCount,
                totalCount = totalCount,
                capabilityData = capabilityData,
                onSkip = onSkipped,
                onBackPress = onDone,
            )
            SmallSpacer()
            // weight(1f) gives the ad all the leftover vertical space, which pushes the button
            // column to the bottom edge.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The ad load state and the view renderer are passed through unchanged from the
                // screen's entry point.
                NativeAdContent(nativeAdState, renderNativeAd)
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SmallSpacer()
                // When loading is true, a Done button with BODY_2 text and tighter horizontal
                // padding is shown. Otherwise a red Disconnect button appears. Both call
                // onDisconnect.
                if (loading) {
                    Button(
                        modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                        textStyle = TextStyle.BODY_2,
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.tinySpacing,
                            ThemeDimens.dimens.regularSpacing,
                        ),
                        text = stringResource(R.string.done),
                        onClick = { onDisconnect() },
                    )
                } else {
                    Button(
                        modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                        contentPadding = PaddingValues(
                            ThemeDimens.dimens.largeSpacing,
                            ThemeDimens.dimens.regularSpacing,
                        ),
                        backgroundColor = R.color.red_opt_10,
                        textColor = R.color.red,
                        text = stringResource(R.string.disconnect),
                        onClick = { onDisconnect() },
                    )
                }
                SmallSpacer()
            }
        }
    }
}

/**
 * Draws a card's title, its status subtitle and, while transferring, a progress bar with a skip
 * button. The RowScope receiver supplies Modifier.weight for the outer Column. The modifier
 * parameter is not applied to the root; it is handed to the skip button. extendedWindowCategory is
 * used only for that button, and the call in this file does not pass it, so there it stays
 * LT_PORTRAIT.
 */
@Composable
fun RowScope.TransferringCapabilityItemContentLTP(
    interactionSource: MutableInteractionSource,
    extendedWindowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.LT_PORTRAIT,
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    loading: Boolean,
    titleTypeface: TextStyle,
    subtitleTypeface: TextStyle,
    onSkipped: (Capability) -> Unit,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is resolved from capabilityData.textId, kept to one line and
                // ellipsized when it is too long.
                ComposeText(
                    TextModel(
                        stringResource(capabilityData.textId),
                        titleTypeface,
                        color = R.color.black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                )
                // Picks the subtitle by status. SKIPPED shows the transferred amount followed by
                // the skipped label, greyed and on one line. TRANSFERRED shows the transferred
                // amount. QUEUE shows the total amount. TRANSFERRING shows "transferred/total" in
                // green, for example "1.2 GB/3 GB" when the fields hold "1.2 GB" and "3 GB".
                when (capabilityData.transferringState) {
                    TransferStatus.SKIPPED -> ComposeText(
                        TextModel(
                            "${capabilityData.transferredAmount} - ${stringResource(R.string.skipped)}",
                            subtitleTypeface,
                            FontWeightType.REGULAR,
                            R.color.black_opt_50,
                            1,
                            overflow = TextOverflow.Ellipsis,
                        ),
                    )

                    TransferStatus.TRANSFERRED -> ComposeText(
                        TextModel(
                            capabilityData.transferredAmount,
                            subtitleTypeface,
                            FontWeightType.REGULAR,
                            R.color.black_opt_50,
                        ),
                    )

                    TransferStatus.QUEUE -> ComposeText(
                        TextModel(
                            capabilityData.totalAmount,
                            subtitleTypeface,
                            FontWeightType.REGULAR,
                            R.color.black_opt_50,
                        ),
                    )

                    TransferStatus.TRANSFERRING -> ComposeText(
                        TextModel(
                            "${capabilityData.transferredAmount}/${capabilityData.totalAmount}",
                            subtitleTypeface,
                            FontWeightType.REGULAR,
                            R.color.green,
                        ),
                    )
                }
            }
            MediumSpacer(false)
            // The progress row appears only while transferring. Its weight(1f) splits the width
            // with the text column, and inside it the bar's own weight takes whatever the skip
            // button leaves.
            if (capabilityData.transferringState == TransferStatus.TRANSFERRING) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CapabilityProgressBar(
                        modifier = Modifier.weight(1f),
                        progress = capabilityData.progress,
                    )
                    SmallSpacer(false)
                    // The skip button also requires loading to be true. In this file that value
                    // comes from the card's showNativeAd, which the list layout passes as false,
                    // so list cards show the bar without a skip button.
                    if (capabilityData.transferringState == TransferStatus.TRANSFERRING && loading) {
                        SkipCapabilityButton(
                            modifier,
                            extendedWindowCategory,
                            interactionSource,
                            onSkip = { onSkipped(capabilityData.capability) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Top section of the ad layout: a back button and a title row, then the single featured capability
 * card when there is one. onBackPress is reached from the back button, from a tap on the title
 * row, from a tap on the card and after any skip.
 */
@Composable
fun AdTopBar(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    loading: Boolean,
    showNativeAd: Boolean,
    transferredCount: Int,
    totalCount: Int,
    capabilityData: CapabilityData?,
    onSkip: (Capability) -> Unit,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dimens.mediumSpacing),
    ) {
        SmallSpacer()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // Tapping anywhere on the title row, not only the back icon, calls
                    // onBackPress. detectTapGestures fires on release after a press that was not
                    // cancelled.
                    detectTapGestures(onTap = { onBackPress() })
                },
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.compactSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(onClick = { onBackPress() })
            // Same title rule as the list layout, except that the count arrives precomputed as
            // transferredCount and totalCount.
            if (loading) {
                ComposeText(
                    TextModel(
                        stringResource(R.string.transfer_completed),
                        TextStyle.H5,
                        FontWeightType.BOLD,
                        singleLine = true,
                    ),
                    Modifier.weight(1f),
                    TextAlign.Center,
                )
            } else {
                ComposeText(
                    TextModel(
                        stringResource(R.string.categories_transferred, "$transferredCount/$totalCount"),
                        TextStyle.H6,
                        FontWeightType.MEDIUM,
                        singleLine = true,
                    ),
                    Modifier.weight(1f),
                    TextAlign.Center,
                )
            }
        }
        SmallSpacer()
        MediumSpacer()
        // capabilityData is null when nothing is transferring or finished. In that case the card
        // is left out, but both surrounding spacers are still drawn.
        if (capabilityData != null) {
            CapabilityTransferringComponent(
                extendedWindowCategory = extendedWindowCategory,
                modifier = Modifier
                    .height(ThemeDimens.dimens.topBarHeight)
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = { onBackPress() })
                    },
                interactionSource = interactionSource,
                capabilityData = capabilityData,
                showNativeAd = showNativeAd,
                loading = loading,
                onSkip = { capability ->
                    onSkip(capability)
                    onBackPress()
                },
            )
        }
        MediumSpacer()
    }
}

/**
 * A single capability card: an icon in a tinted circle, the animated text and progress column, and
 * a trailing element chosen by status. Typefaces depend on the window category, and spacing and
 * sizes are tightened only for SM_LANDSCAPE. The restore, install and skip callbacks default to
 * no-ops, as do the three extra modifiers.
 */
@Composable
fun CapabilityTransferringComponentLTP(
    extendedWindowCategory: ExtendedWindowCategory,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    skipModifier: Modifier = Modifier,
    restoreModifier: Modifier = Modifier,
    installModifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    showNativeAd: Boolean,
    loading: Boolean,
    onRestore: () -> Unit = {},
    onInstall: () -> Unit = {},
    onSkip: (Capability) -> Unit = {},
) {
    // This when is used as an expression with no else branch, so adding a value to
    // ExtendedWindowCategory will fail to compile here until it is mapped. Small and large phone
    // categories get BODY_1 with CAPTION; both tablet groups get SUBTITLE_1 with BODY_1.
    val (titleTypeface, subtitleTypeface) = when (extendedWindowCategory) {
        ExtendedWindowCategory.SM_PORTRAIT,
        ExtendedWindowCategory.SM_LANDSCAPE,
        ExtendedWindowCategory.LM_PORTRAIT,
        ExtendedWindowCategory.LM_LANDSCAPE -> Pair(TextStyle.BODY_1, TextStyle.CAPTION)

        ExtendedWindowCategory.ST_PORTRAIT,
        ExtendedWindowCategory.ST_LANDSCAPE -> Pair(TextStyle.SUBTITLE_1, TextStyle.BODY_1)

        ExtendedWindowCategory.LT_PORTRAIT,
        ExtendedWindowCategory.LT_LANDSCAPE -> Pair(TextStyle.SUBTITLE_1, TextStyle.BODY_1)
    }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(ThemeDimens.dimens.largeSpacing),
        backgroundColor = CardBackground,
        border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
        elevation = 1.dp,
    ) {
        // SM_LANDSCAPE uses compactSpacing at the start, extraSmallSpacing on top and tinySpacing
        // between children. Every other category uses tinySpacing at the start, defaultSpacing on
        // top and mediumSpacing between children. The end and bottom padding are defaultSpacing in
        // all categories.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) {
                        ThemeDimens.dimens.compactSpacing
                    } else {
                        ThemeDimens.dimens.tinySpacing
                    },
                    top = if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) {
                        ThemeDimens.dimens.extraSmallSpacing
                    } else {
                        ThemeDimens.dimens.defaultSpacing
                    },
                    end = ThemeDimens.dimens.defaultSpacing,
                    bottom = ThemeDimens.dimens.defaultSpacing,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) {
                    ThemeDimens.dimens.tinySpacing
                } else {
                    ThemeDimens.dimens.mediumSpacing
                },
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The background is drawn with the capability colour, its alpha replaced by
            // colorAlpha, as a circle. Because padding comes after the background, the drawable is
            // inset within the circle by tinySpacing or smallSpacing.
            Image(
                painter = painterResource(capabilityData.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) {
                            ThemeDimens.dimens.smallIconSize
                        } else {
                            ThemeDimens.dimens.iconSize
                        },
                    )
                    .background(capabilityData.color.copy(alpha = capabilityData.colorAlpha), CircleShape)
                    .padding(
                        if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) {
                            ThemeDimens.dimens.tinySpacing
                        } else {
                            ThemeDimens.dimens.smallSpacing
                        },
                    ),
            )
            // weight(1f) gives the text and progress column the width left over after the icon and
            // the trailing element.
            AnimatedContent(
                targetState = loading,
                modifier = Modifier.weight(1f),
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                label = "transfer_item_content_anim",
            ) {
                TransferringCapabilityItemContentLTP(
                    interactionSource = interactionSource,
                    modifier = skipModifier,
                    capabilityData = capabilityData,
                    loading = showNativeAd,
                    titleTypeface = titleTypeface,
                    subtitleTypeface = subtitleTypeface,
                    onSkipped = onSkip,
                )
            }
            // Chooses the trailing element. Only TRANSFERRED and SKIPPED draw anything; for
            // TRANSFERRING, the progress bar sits inside the item content instead.
            when (capabilityData.transferringState) {
                TransferStatus.TRANSFERRED -> {
                    // Restore is offered only for WHATSAPP, and Install only for APPS, when the
                    // card is not in the ad layout and itemCount is above 0. An APPS card with
                    // itemCount 0, or any card with showNativeAd true, falls through to the check
                    // icon.
                    if (capabilityData.capability == Capability.WHATSAPP && !showNativeAd && capabilityData.itemCount > 0L) {
                        CapabilityActionButton(
                            restoreModifier,
                            stringResource(R.string.restore),
                            extendedWindowCategory,
                            onClick = onRestore,
                        )
                    } else if (capabilityData.capability == Capability.APPS && !showNativeAd && capabilityData.itemCount > 0L) {
                        CapabilityActionButton(
                            installModifier,
                            stringResource(R.string.install),
                            extendedWindowCategory,
                            onClick = onInstall,
                        )
                    } else {
                        // A fixed statusIconSize box keeps the check and cross icons the same
                        // width, so card text lines up across statuses. The icon itself is capped
                        // inside that box.
                        Box(
                            modifier = Modifier.size(ThemeDimens.dimens.statusIconSize),
                            contentAlignment = Alignment.Center,
                        ) {
                            AsyncImage(
                                model = IconsR.drawable.ic_check_app_installed,
                                contentDescription = null,
                                modifier = Modifier.sizeIn(
                                    maxWidth = ThemeDimens.dimens.largeSpacing,
                                    maxHeight = ThemeDimens.dimens.regularSpacing,
                                ),
                            )
                        }
                        MediumSpacer(false)
                    }
                }

                // Skipped cards show a cross icon capped at regularSpacing on both sides, followed
                // by the same trailing spacer as the check icon.
                TransferStatus.SKIPPED -> {
                    Box(
                        modifier = Modifier.size(ThemeDimens.dimens.statusIconSize),
                        contentAlignment = Alignment.Center,
                    ) {
                        AsyncImage(
                            model = IconsR.drawable.ic_skip_cross,
                            contentDescription = null,
                            modifier = Modifier.sizeIn(
                                maxWidth = ThemeDimens.dimens.regularSpacing,
                                maxHeight = ThemeDimens.dimens.regularSpacing,
                            ),
                        )
                    }
                    MediumSpacer(false)
                }

                // Queued and transferring cards draw no trailing element, so their text column
                // extends to the card's end padding.
                TransferStatus.QUEUE,
                TransferStatus.TRANSFERRING -> Unit
            }
        }
    }
}
