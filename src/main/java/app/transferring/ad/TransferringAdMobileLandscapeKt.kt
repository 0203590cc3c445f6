/*
 * Builds a landscape phone screen shown during a capability transfer, with a top bar, a native ad
 * area and a side column holding the current capability card and a Disconnect or Done button. The
 * entry composable passes the counts to the top bar, the ad state and render callback to
 * NativeAdContent, and the CapabilityData to the card. The card hands its text row to the
 * single-capability view. That view picks text styles by window category, cross-fades between
 * transferred and in-progress content when isCompleted changes, and adds a status icon.
 * onBackPress is shared: it fires from the back icon, from taps on the top bar or card, from the
 * skip action, and when isCompleted turns true.
 */
package app.transferring.ad

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.banner.LoadState
import app.capability.Capability
import app.capability2.CapabilityData
import components.GradientLinearProgressBar as gradientLinearProgressBar
import app.components.data.TransferredCapabilityItemContent as transferredCapabilityItemContent
import components.SkipButton as transferringCapabilityAction
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.icons.R as IconsR
import app.resources3.R
import app.transfer5.TransferDataModel
import app.tutorial2.BackIcon as backButton
import app.ui.iconbutton.Button as AppButton
import app.ui.image.ResourceIcon
import app.ui.theme.CardBackground
import app.ui.theme2.ThemeDimens
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.largeSpacer as LargeSpacer
import app.ui.components3.smallSpacer as SmallSpacer

// --- MOBILE LANDSCAPE COMPONENTS ---

@Composable
fun TransferringAdViewMobileLandscape(
    extendedWindowCategory: app.ui.components3.ExtendedWindowCategory,
    isCompleted: Boolean,
    isTransferring: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: LoadState,
    transferredData: String,
    remainingTime: String,
    capabilityData: CapabilityData?,
    onDisconnect: () -> Unit,
    onSelectionChanged: (Capability) -> Unit = { },
    onBackPress: () -> Unit,
    renderNativeAd: (Any) -> Unit,
) {
    // Remembered so that the same interaction source survives recomposition and is handed to the
    // skip action each time the card is redrawn.
    val dismissible = remember { MutableInteractionSource() }
    // When isCompleted becomes true, onBackPress runs once as an effect after composition.
    LaunchedEffect(isCompleted) {
        // The effect also runs on first composition with isCompleted false, and this check skips
        // that run. If the screen is first composed with isCompleted already true, onBackPress
        // fires right away.
        if (isCompleted) {
            onBackPress()
        }
    }
    // The outer Box adds no alignment or overlay of its own; the Column inside fills it and paints
    // the background colour.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top bar gets only the counts, the completion flag and onBackPress. It shows
            // either the "completed" title or the transferred/total count.
            CloneAdTopBarMobileLandscape(
                modifier = Modifier.fillMaxWidth(),
                isCompleted = isCompleted,
                transferredCount = transferredCount,
                totalCount = totalCount,
                onBackPress = onBackPress,
            )
            // The Row weights split the width that is left after horizontal padding and one
            // paddingMedium gap. With 0.6 and 0.3, the ad column gets 0.6/0.9, or two thirds, and
            // the side column gets one third.
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = ThemeDimens.dimens.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium),
                verticalAlignment = Alignment.Top,
            ) {
                // The ad column only forwards nativeAdState and renderNativeAd to NativeAdContent
                // and centres whatever it draws, both vertically and horizontally.
                Column(
                    modifier = Modifier.weight(0.6f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    NativeAdContent(nativeAdState, renderNativeAd)
                }
                // The side column stacks, in order: spacer, optional capability card, spacer,
                // action button, spacer.
                Column(
                    modifier = Modifier.weight(0.3f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    LargeSpacer()
                    // With no capabilityData the card is left out, so the centred arrangement
                    // places only the spacers and the button in the middle of the column.
                    if (capabilityData != null) {
                        // weight(1.0f) makes the card take all the height the spacers and button
                        // leave free. Because of that, Arrangement.Center has no spare space to
                        // distribute while the card is present.
                        Card(
                            modifier = Modifier
                                .weight(1.0f)
                                .fillMaxWidth()
                                .pointerInput(Unit) {
                                    // A tap anywhere on the card runs onBackPress. This is
                                    // separate from the skip action inside it.
                                    detectTapGestures(onTap = { onBackPress() })
                                },
                            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                            backgroundColor = CardBackground,
                            border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
                            elevation = 1.dp,
                        ) {
                            // The Box centres the content column inside the card, whatever height
                            // the weight gives the card.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(
                                        horizontal = ThemeDimens.dimens.paddingSmall,
                                        vertical = ThemeDimens.dimens.paddingLarge,
                                    ),
                                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The icon is drawn on a circular background in the
                                    // capability's own colour, with its alpha replaced by
                                    // iconBackgroundAlpha. Inner padding keeps the glyph off the
                                    // circle edge.
                                    Image(
                                        painter = painterResource(capabilityData.iconRes),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(ThemeDimens.dimens.capabilityIconSize)
                                            .background(
                                                capabilityData.iconBackgroundColor.copy(
                                                    alpha = capabilityData.iconBackgroundAlpha,
                                                ),
                                                CircleShape,
                                            )
                                            .padding(ThemeDimens.dimens.paddingSmall),
                                    )
                                    // The arguments are passed positionally in the order the
                                    // function declares them: data, window category,
                                    // isTransferring, isCompleted.
                                    SingleCapabilityTransferringViewMobileLandscape(
                                        capabilityData,
                                        extendedWindowCategory,
                                        isTransferring,
                                        isCompleted,
                                    )
                                    // Both conditions must hold. The item's own state must be
                                    // TRANSFERRING, and the screen-level isTransferring flag must
                                    // also be true. If either is false, no action is drawn.
                                    if (capabilityData.transferringState == TransferDataModel.TransferStatus.TRANSFERRING &&
                                        isTransferring
                                    ) {
                                        // On click, onSelectionChanged receives the capability
                                        // first, and only then does onBackPress run.
                                        transferringCapabilityAction(
                                            Modifier,
                                            interactionSource = dismissible,
                                            onClick = {
                                                onSelectionChanged(capabilityData.capability)
                                                onBackPress()
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // This spacer balances the first one, so the card sits between equal gaps
                    // above the button.
                    LargeSpacer()
                    // Both branches call onDisconnect. They differ only in label, padding and
                    // colours: a "done" label when the transfer is complete, otherwise a
                    // "disconnect" label in red tones.
                    if (isCompleted) {
                        AppButton(
                            modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                            text = stringResource(R.string.done),
                            style = TextStyleType.BODY_2,
                            contentPadding = PaddingValues(
                                horizontal = ThemeDimens.dimens.paddingLarge,
                                vertical = ThemeDimens.dimens.paddingSmall,
                            ),
                            onClick = { onDisconnect() },
                        )
                    } else {
                        // The Disconnect variant uses spacingLarge horizontal padding and passes
                        // colour resource ids, not resolved colours, for the background and the
                        // text.
                        AppButton(
                            modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                            text = stringResource(R.string.disconnect),
                            contentPadding = PaddingValues(
                                horizontal = ThemeDimens.dimens.spacingLarge,
                                vertical = ThemeDimens.dimens.paddingSmall,
                            ),
                            backgroundColor = R.color.red_opt_10,
                            textColor = R.color.red,
                            onClick = { onDisconnect() },
                        )
                    }
                    LargeSpacer()
                }
            }
        }
    }
}

/**
 * Shows a back icon beside a centred title. The title is a completion message when isCompleted is
 * true; otherwise it is a count such as "3/7" for transferredCount 3 and totalCount 7, placed into
 * the categories_transferred string. Any tap on the bar, not just on the icon, runs onBackPress.
 */
@Composable
fun CloneAdTopBarMobileLandscape(
    modifier: Modifier = Modifier,
    isCompleted: Boolean,
    transferredCount: Int,
    totalCount: Int,
    onBackPress: () -> Unit,
) {
    // fillMaxWidth is added after the caller's modifier, so the bar spans the width even when the
    // default Modifier is passed.
    val resizedModifier = modifier.fillMaxWidth()
    // pointerInput is applied before the padding, so the tap area includes the horizontal padding.
    Column(
        modifier = resizedModifier
            .pointerInput(Unit) {
                // Tap detection on the whole bar makes the title area act as a back target as
                // well.
                detectTapGestures(onTap = { onBackPress() })
            }
            .padding(horizontal = ThemeDimens.dimens.paddingMedium),
    ) {
        SmallSpacer()
        // The row places the back icon first and the title second, with spacingSmall between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            backButton(onClick = { onBackPress() })
            // Both title branches use weight(1.0f) with wrapContentWidth. The text therefore sits
            // centred in the width left after the back icon.
            if (isCompleted) {
                composeText(
                    TextModel(
                        text = stringResource(R.string.transfer_completed),
                        typeface = FontWeightType.BOLD,
                        style = TextStyleType.H5,
                        resize = true,
                    ),
                    modifier = Modifier.weight(1.0f).wrapContentWidth(),
                )
            } else {
                // The count text is built by string interpolation, so it is never localised beyond
                // the surrounding string resource.
                composeText(
                    TextModel(
                        text = stringResource(
                            R.string.categories_transferred,
                            "$transferredCount/$totalCount",
                        ),
                        typeface = FontWeightType.MEDIUM,
                        style = TextStyleType.H6,
                        resize = true,
                    ),
                    modifier = Modifier.weight(1.0f).wrapContentWidth(),
                )
            }
        }
    }
}

/**
 * Shows one capability's text content next to an optional status icon. Title and subtitle styles
 * are chosen from the window category, and the content cross-fades between the transferred and
 * in-progress layouts when isCompleted changes.
 */
@Composable
fun SingleCapabilityTransferringViewMobileLandscape(
    capabilityData: CapabilityData,
    extendedWindowCategory: app.ui.components3.ExtendedWindowCategory,
    isTransferring: Boolean,
    isCompleted: Boolean,
) {
    // Title and subtitle text styles for the current window size category
    val capabilityTitleText = Pair(
        when (extendedWindowCategory) {
            // The first when picks the title style: BODY_1 for the SM and LM categories,
            // SUBTITLE_1 for ST and LT. It has no else branch, so every category must be listed.
            app.ui.components3.ExtendedWindowCategory.SM_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.SM_LANDSCAPE,
            app.ui.components3.ExtendedWindowCategory.LM_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.LM_LANDSCAPE,
            -> app.compose.text.TextStyleType.BODY_1
            app.ui.components3.ExtendedWindowCategory.ST_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.ST_LANDSCAPE,
            -> app.compose.text.TextStyleType.SUBTITLE_1
            app.ui.components3.ExtendedWindowCategory.LT_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.LT_LANDSCAPE,
            -> app.compose.text.TextStyleType.SUBTITLE_1
        },
        when (extendedWindowCategory) {
            // The second when picks the subtitle style, one step smaller than the title. SM and LM
            // get CAPTION, and ST and LT get BODY_1.
            app.ui.components3.ExtendedWindowCategory.SM_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.SM_LANDSCAPE,
            app.ui.components3.ExtendedWindowCategory.LM_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.LM_LANDSCAPE,
            -> app.compose.text.TextStyleType.CAPTION
            app.ui.components3.ExtendedWindowCategory.ST_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.ST_LANDSCAPE,
            -> app.compose.text.TextStyleType.BODY_1
            app.ui.components3.ExtendedWindowCategory.LT_PORTRAIT,
            app.ui.components3.ExtendedWindowCategory.LT_LANDSCAPE,
            -> app.compose.text.TextStyleType.BODY_1
        },
    )
    // The 2.dp top padding is much smaller than the other sides, which keeps the row close to the
    // icon above it in the card.
    Row(
        modifier = Modifier.padding(
            start = ThemeDimens.dimens.paddingLarge,
            top = 2.dp,
            end = ThemeDimens.dimens.paddingMedium,
            bottom = ThemeDimens.dimens.paddingBottom,
        ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // AnimatedContent keys on isCompleted. When the flag flips, the old and new layouts fade
        // out and in at the same time.
        AnimatedContent(
            targetState = isCompleted,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "transfer_item_content_anim",
        ) {
            // it is the state being rendered by this branch of the transition, not the outer
            // isCompleted. During a fade, both branches can be composed at once.
            if (it) {
                transferredCapabilityItemContent(
                    capabilityData,
                    capabilityTitleText.first,
                    capabilityTitleText.second,
                )
            } else {
                TransferringCapabilityItemMobileLandscapeContent(
                    capabilityData,
                    isTransferring,
                    capabilityTitleText.first,
                    capabilityTitleText.second,
                )
            }
        }
        // The check icon needs both the TRANSFERRED state and a transferredAmount above 0. A
        // TRANSFERRED item with amount 0 gets no icon, SKIPPED gets a cross, and every other state
        // gets neither.
        if (capabilityData.transferringState == TransferDataModel.TransferStatus.TRANSFERRED &&
            capabilityData.transferredAmount > 0L
        ) {
            ResourceIcon(
                IconsR.drawable.ic_check_app_installed,
                null,
                Modifier.sizeIn(
                    maxWidth = ThemeDimens.dimens.spacingLarge,
                    maxHeight = ThemeDimens.dimens.iconSize,
                ),
            )
            SmallSpacer(false)
        } else if (capabilityData.transferringState == TransferDataModel.TransferStatus.SKIPPED) {
            // The cross icon is capped at iconSize in both directions. The check icon above is
            // capped at spacingLarge in width instead.
            ResourceIcon(
                IconsR.drawable.ic_skip_cross,
                null,
                Modifier.sizeIn(
                    maxWidth = ThemeDimens.dimens.iconSize,
                    maxHeight = ThemeDimens.dimens.iconSize,
                ),
            )
            SmallSpacer(false)
        }
    }
}

/**
 * Draws the in-progress layout for one capability: a title from textId, a subtitle that depends on
 * transferringState, and a gradient progress bar only while that state is TRANSFERRING.
 */
@Composable
private fun TransferringCapabilityItemMobileLandscapeContent(
    capabilityData: CapabilityData,
    isTransferring: Boolean,
    titleStyle: TextStyleType,
    subtitleStyle: TextStyleType,
) {
    // transferProgress is assigned only in the TRANSFERRING branch below and read only there.
    var transferProgress: Float
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1.0f) with wrapContentWidth lets the title take the remaining width and sit
            // centred in it. The subtitle keeps its natural width at the end of the row.
            composeText(
                TextModel(
                    text = stringResource(capabilityData.textId),
                    style = titleStyle,
                    color = R.color.black,
                    resize = true,
                ),
                modifier = Modifier.weight(1.0f).wrapContentWidth(),
            )
            // Each of the four states produces its own subtitle. Only TRANSFERRING uses green; the
            // others use black_opt_50.
            when (capabilityData.transferringState) {
                // Shows current/total, so "1.2 GB" of "4 GB" reads "1.2 GB/4 GB".
                TransferDataModel.TransferStatus.TRANSFERRING -> {
                    composeText(
                        TextModel(
                            text = capabilityData.currentSizeOrCountFormatted +
                                    "/" +
                                    capabilityData.sizeOrCountFormatted,
                            style = subtitleStyle,
                            typeface = FontWeightType.REGULAR,
                            color = R.color.green,
                        ),
                    )
                }
                // A queued item shows only its total size or count, because nothing has been moved
                // yet.
                TransferDataModel.TransferStatus.QUEUE -> {
                    composeText(
                        TextModel(
                            text = capabilityData.sizeOrCountFormatted,
                            style = subtitleStyle,
                            typeface = FontWeightType.REGULAR,
                            color = R.color.black_opt_50,
                        ),
                    )
                }
                // A transferred item shows only the amount actually moved, taken from
                // currentSizeOrCountFormatted.
                TransferDataModel.TransferStatus.TRANSFERRED -> {
                    composeText(
                        TextModel(
                            text = capabilityData.currentSizeOrCountFormatted,
                            style = subtitleStyle,
                            typeface = FontWeightType.REGULAR,
                            color = R.color.black_opt_50,
                        ),
                    )
                }
                // Shows the amount reached before skipping, followed by " - " and the skipped
                // string resource.
                TransferDataModel.TransferStatus.SKIPPED -> {
                    composeText(
                        TextModel(
                            text = capabilityData.currentSizeOrCountFormatted +
                                    " - " +
                                    stringResource(R.string.skipped),
                            style = subtitleStyle,
                            typeface = FontWeightType.REGULAR,
                            color = R.color.black_opt_50,
                        ),
                    )
                }
            }
        }
        SmallSpacer()
        // The progress bar appears only while transferring. progress is passed through unchanged,
        // with no clamping done here.
        if (capabilityData.transferringState == TransferDataModel.TransferStatus.TRANSFERRING) {
            transferProgress = capabilityData.progress
            gradientLinearProgressBar(
                modifier = Modifier.fillMaxWidth(),
                progress = transferProgress,
            )
        }
    }
}
