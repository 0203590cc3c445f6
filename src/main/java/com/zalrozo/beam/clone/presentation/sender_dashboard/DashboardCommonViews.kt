/*
 * Builds the sender dashboard's shared Compose pieces: a header that animates between a title row
 * and a selection-mode bar, a data summary with a drawn progress track and a rescan chip, and a
 * bottom row with the disconnect and start buttons. Data comes in only through UiState and plain
 * parameters. User actions go out only as SenderDashboardEvents through onEvent or as callbacks,
 * so no transfer state is kept here apart from a remembered WhatsApp flag and a click throttler.
 * Several elements register showcase tour steps through showcaseElement, and their indices must
 * stay in step with the order the tour expects.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn
import components.AppIconButton
import capability.Capability
import buttons.OutlineButton
import app.tutorial2.PrimaryButton
import app.ui.components3.TopBarAction as IconButtonModel
import app.ui.components3.smallSpacer as SmallSpacer
import components.TinySpacer
import app.ui.components3.isLandscape
import components.WindowCategory
import app.tutorial2.DividerLine
import app.ui.components3.isTabletLayout as isTablet
import dividers.SectionGap
import icons.R as IconsR
import app.tutorial2.BackIcon as BackButton
import resources.R
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import theme.AppTheme
import app.ui.util.ActionThrottler
import tour.showcaseElement
import app.transfer.state.UiState
import app.transfer.state.isSendTransferButtonEnabledState
import app.transfer.state.missingSpace
import androidx.compose.ui.text.style.TextOverflow

/**
 * Lays out the Disconnect and Start buttons side by side and registers both as showcase steps. It
 * reports the two taps as DisconnectDialogRequested and StartTransfer through onEvent rather than
 * acting on them directly.
 */
@Composable
fun ActionButtons(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    onEvent: (SenderDashboardEvents) -> Unit,
    state: UiState
) {
    // Recomputed only when state.capabilities changes by equality as a remember key. It is true if
    // any listed capability is WHATSAPP. For example, with a WhatsApp entry present the two
    // buttons below become tour steps 4 and 5 instead of 3 and 4.
    val isWhatsAppSelected by remember(state.capabilities) {
        mutableStateOf(state.capabilities.any { it.capability == Capability.WHATSAPP })
    }

    // In landscape the row takes 60% of the available width, so a 1000px wide area gives a 600px
    // row. Tablets get the larger spacingLarge vertical padding, and every other category gets
    // paddingMedium.
    Row(
        modifier = modifier
            .fillMaxWidth(if (windowCategory.isLandscape()) 0.6f else 1f)
            .padding(
                horizontal = AppTheme.dimens.paddingMedium,
                vertical = if (windowCategory.isTablet()) AppTheme.dimens.spacingLarge else AppTheme.dimens.paddingMedium
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Showcase step indices are one higher when a WhatsApp capability is listed
        OutlineButton(
            modifier = Modifier
                .weight(1f)
                .showcaseElement(
                    state = showcaseState,
                    index = if (isWhatsAppSelected) 4 else 3,
                    text = stringResource(R.string.clone_cancel_transfer_how_to),
                    contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                    alignment = Alignment.BottomEnd
                ),
            text = stringResource(R.string.disconnect),
            containerColor = R.color.red_opt_10,
            contentColor = R.color.red,
            contentPadding = PaddingValues(
                horizontal = AppTheme.dimens.paddingSmall,
                vertical = if (windowCategory.isTablet()) AppTheme.dimens.paddingLarge else AppTheme.dimens.paddingSmall
            ),
            onClick = {
                onEvent(SenderDashboardEvents.DisconnectDialogRequested)
            }
        )

        // Both buttons carry weight(1f), so they split the width left after this spacer equally.
        SmallSpacer(false)

        // The Start button is disabled whenever isSendTransferButtonEnabledState() returns false.
        // Its tour index is always one above the Disconnect button's index, so it follows that
        // step directly in the walkthrough.
        PrimaryButton(
            modifier = Modifier
                .weight(1f)
                .showcaseElement(
                    state = showcaseState,
                    index = if (isWhatsAppSelected) 5 else 4,
                    text = stringResource(R.string.clone_start_transfer_how_to),
                    contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                    alignment = Alignment.BottomEnd
                ),
            text = stringResource(R.string.start),
            enabled = state.isSendTransferButtonEnabledState(),
            contentPadding = PaddingValues(
                horizontal = AppTheme.dimens.paddingSmall,
                vertical = if (windowCategory.isTablet()) AppTheme.dimens.paddingLarge else AppTheme.dimens.paddingSmall
            ),
            onClick = {
                onEvent(SenderDashboardEvents.StartTransfer)
            }
        )
    }
}

/**
 * Top of the dashboard: an animated title area followed by the padded data summary. Every
 * interaction inside it is sent out as a SenderDashboardEvents value, and the section header
 * receives its figures straight from UiState.
 */
@Composable
fun HeaderView(
    onEvent: (SenderDashboardEvents) -> Unit,
    state: UiState,
    showSelectionMode: Boolean = false,
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The lambda parameter shadows the outer showSelectionMode on purpose. During the
        // transition each animated slot draws from its own target value, not from the latest outer
        // value, so the old and new headers can both be visible while the switch animates.
        AnimatedContent(
            targetState = showSelectionMode,
            modifier = Modifier.fillMaxWidth(),
            label = "selection_mode_animation"
        ) { showSelectionMode ->
            if (showSelectionMode) {
                // The count is the number of capabilities flagged isSelected. If 3 of 7 are
                // selected, the bar shows 3. Closing the bar sends ResetSelectionMode.
                SelectionModeTopAppBar(
                    modifier = Modifier.padding(4.dp),
                    count = state.capabilities.count { it.isSelected },
                    resetSelectionMode = { onEvent(SenderDashboardEvents.ResetSelectionMode) }
                )
            } else {
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = AppTheme.dimens.screenHorizontalPadding,
                            vertical = AppTheme.dimens.paddingExtraSmall
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back does not navigate away directly. It asks for the disconnect
                    // confirmation, the same event the Disconnect button sends.
                    BackButton(
                        onClick = { onEvent(SenderDashboardEvents.DisconnectDialogRequested) }
                    )
                    // Weight 1f lets the title take all the space left between the back and help
                    // icons, and resize = true is passed through to the text model.
                    AppText(
                        TextModel(
                            stringResource(R.string.select_categories),
                            TextStyleType.H4,
                            FontWeightType.BOLD,
                            R.color.black,
                            resize = true
                        ),
                        Modifier.weight(1f)
                    )
                    // The help icon sends ShowIntro, the event used to start the intro flow.
                    AppIconButton(
                        model = IconButtonModel(onClick = { onEvent(SenderDashboardEvents.ShowIntro) })
                    )
                }
            }
        }

        Column(
            modifier = Modifier.padding(horizontal = AppTheme.dimens.screenHorizontalPadding)
        ) {
            SectionGap()

            // missingSpace is passed as totalEstimatedTimeExtra. Only whether it is null matters
            // to the header: any non-null value turns on the red not-enough-space warning.
            SelectDataSectionHeader(
                modifier = Modifier.fillMaxWidth(),
                totalEstimatedTimeExtra = state.missingSpace,
                totalSelectedSize = state.totalCapabilitySize,
                totalEstimatedTime = state.totalEstimationTime,
                spaceAvailableText = state.spaceAvailableText,
                showcaseState = showcaseState,
                onRescanClick = { onEvent(SenderDashboardEvents.OnRescan) }
            )

            // In tablet landscape the trailing gap and divider are left out, and every other
            // window category draws them.
            if (windowCategory != WindowCategory.TABLET_LANDSCAPE) {
                SectionGap()
                DividerLine(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

}

/**
 * Draws a pill-shaped bar on a Canvas: a full-width background track, then a progress bar of the
 * same height drawn over it from the left edge.
 */
@Composable
fun RoundedLinearProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.LightGray,
    progressColor: Color = Color.Green,
    height: Dp = 8.dp
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
    ) {
        // Sizes are in pixels of the canvas as laid out. The height comes from the height modifier
        // above, not from the Dp parameter directly.
        val width = size.width
        val height = size.height
        // A radius of half the height rounds the short ends into semicircles. For example, an 8px
        // tall bar gets 4px corners.
        val radius = height / 2

        // Draw background track
        drawRoundRect(
            color = backgroundColor,
            size = Size(width, height),
            cornerRadius = CornerRadius(radius)
        )

        // Draw progress
        drawRoundRect(
            color = progressColor,
            size = Size(width * progress.coerceIn(0f, 1f), height),
            cornerRadius = CornerRadius(radius)
        )
    }
}

/**
 * Summary block for the selected data: the size and estimated time, a progress track, the
 * receiver's free space with an optional warning, and a rescan chip. All texts arrive preformatted
 * as strings. The only action is onRescanClick.
 */
@Composable
fun SelectDataSectionHeader(
    modifier: Modifier = Modifier,
    totalSelectedSize: String,
    showcaseState: ShowcaseState,
    totalEstimatedTimeExtra: Int? = null,
    totalEstimatedTime: String,
    spaceAvailableText: String,
    onRescanClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted column takes all width the estimated-time column does not need, because
            // that column wraps its content. Long labels in the first column are then ellipsized
            // instead of pushing the time column off screen.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                AppText(
                    TextModel(
                        stringResource(R.string.selected_data),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                SmallSpacer(false)
                AppText(
                    TextModel(totalSelectedSize, TextStyleType.BODY_1, FontWeightType.MEDIUM, maxLines = 1)
                )
            }

            Column {
                AppText(
                    TextModel(
                        stringResource(R.string.estimated_time),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                SmallSpacer(false)
                AppText(
                    TextModel(totalEstimatedTime, TextStyleType.BODY_1, FontWeightType.MEDIUM, maxLines = 1)
                )
            }
        }

        RoundedLinearProgressIndicator(
            progress = 0f,
            progressColor = colorResource(R.color.green),
            backgroundColor = colorResource(R.color.light_frosty),
            height = dimensionResource(R.dimen.dp_8)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge)
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                AppText(
                    TextModel(
                        stringResource(R.string.receiver_storage),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                SmallSpacer(false)
                // The free-space value and the optional warning sit on one line with 2dp gaps. The
                // warning text is ellipsized to a single line when space runs short.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        TextModel(spaceAvailableText, TextStyleType.BODY_1, FontWeightType.MEDIUM, maxLines = 1)
                    )
                    // Only the presence of this value is used; its number is never shown. A null
                    // hides both the warning caption and the icon.
                    if (totalEstimatedTimeExtra != null) {
                        AppText(
                            TextModel(
                                stringResource(R.string.not_enough_space),
                                TextStyleType.CAPTION,
                                FontWeightType.MEDIUM,
                                R.color.red,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        )
                        TinySpacer()
                        Icon(
                            painter = painterResource(IconsR.drawable.ic_not_enough_space_warning),
                            contentDescription = null,
                            tint = colorResource(R.color.red)
                        )
                    }
                }
            }

            // Modifier order matters here. The showcase element comes first, so the tour highlight
            // covers the whole chip. The shadow is applied before clip so the blue shadow is not
            // cut off by the clip. The background comes after clip, so it fills only the rounded
            // shape. Clickable comes before padding, so taps on the padded area also trigger
            // rescan. This chip is tour step 0.
            Box(
                modifier = Modifier
                    .showcaseElement(
                        state = showcaseState,
                        index = 0,
                        text = stringResource(R.string.clone_tap_rescan_how_to),
                        contentPosition = ShowcaseContentPosition.CONTENT_BOTTOM
                    )
                    .shadow(
                        elevation = dimensionResource(R.dimen.dp_4),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                        ambientColor = colorResource(R.color.blue),
                        spotColor = colorResource(R.color.blue)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                    .background(colorResource(R.color.white))
                    .clickable { onRescanClick() }
                    .padding(
                        PaddingValues(
                            horizontal = AppTheme.dimens.paddingSmall,
                            vertical = AppTheme.dimens.paddingTiny
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    TextModel(
                        stringResource(R.string.btn_rescan),
                        TextStyleType.BODY_2,
                        FontWeightType.MEDIUM,
                        R.color.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
            }
        }
    }
}


/**
 * Top bar shown while categories are being selected. It displays the selected count and a close
 * button that leaves selection mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    count: Int,
    height: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    resetSelectionMode: () -> Unit
) {
    // Kept across recompositions by remember, so the same throttler sees every tap. Repeated taps
    // on close within its window can then be limited instead of each calling resetSelectionMode.
    val throttler = remember { ActionThrottler() }

    // The transparent container lets whatever lies behind the header show through. The height and
    // insets default to the Material expanded-height bar and its window insets.
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.transparent)),
        title = {
            AppText(
                TextModel(
                    count.run {
                        "$this ${stringResource(R.string.categories_selected)}"
                    },
                    TextStyleType.H6,
                    FontWeightType.SEMI_BOLD,
                    R.color.black
                )
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(
                onClick = { throttler.throttle(resetSelectionMode) },
            ) {
                // The close icon carries no content description, so screen readers get no label
                // for it.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        },
        actions = {},
        expandedHeight = height,
        windowInsets = windowInsets,
    )
}
