/*
 * Lays out the sender dashboard for landscape phones. At the top, an animated bar shows either a
 * selection-count header or a title row with back and how-to buttons. Below it, a split pane puts
 * a data-size and receiver-storage summary on the left and a grid of capability cards with a
 * bottom bar on the right. Every user action leaves as a SenderDashboardEvents value through the
 * one onEvent callback, and what is shown comes only from UiState. The LazyGridState and
 * ShowcaseState are created by the caller and shared down the tree, and showcase spots are
 * registered with indices 0 to 3. The file-level opt-in covers combinedClickable.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package sender.dashboard

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import assets.R as AssetsR
import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.sender_dashboard.SelectionModeHeader
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardBottomBar
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.CapabilityGranted
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.CapabilityRequested
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.OnBackPress
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.OnRescan
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.ResetSelectionMode
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.ShowIntro
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HorizontalSpacer
import app.ui.components3.HowToBox as HowToButton
import app.ui.components3.HowToItem
import app.ui.components3.SectionSpacer
import app.tutorial2.DividerLine as AppDivider
import app.tutorial2.BackIcon as BackButton
import app.ui.components3.VerticalSpacer
import app.ui.components3.WindowCategory
import designsystem.R
import model.Capability
import androidx.compose.ui.graphics.Color as l1_2
import androidx.compose.ui.text.style.TextOverflow as t_2
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import spotlight.showcaseItem
import spotlight.showcaseTarget
import theme.AppTheme
import typography.AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import androidx.compose.ui.layout.ContentScale as h_2
import app.transfer.state.UiState
import app.transfer.state.isShowScreenIntro
import app.transfer.state.canSelectApps
import app.transfer.state.insufficientSpace
import app.transfer.state.totalSelectedSize

/**
 * The same gridState goes to the intro scroll effect, the grid and each card, so the WHATSAPP
 * showcase spot scrolls the very grid that is on screen.
 */
@Composable
fun DashboardMobileLandscape(
    onEvent: (SenderDashboardEvents) -> Unit,
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    state: UiState,
    windowCategory: WindowCategory,
    extendedWindowCategory: ExtendedWindowCategory,
) {
    // The effect restarts whenever isShowScreenIntro changes, including on first composition. It
    // scrolls to the first item only when the flag is true; a change to false does nothing.
    LaunchedEffect(state.isShowScreenIntro) {
        if (state.isShowScreenIntro) {
            // animateScrollToItem suspends; if isShowScreenIntro changes again during the
            // animation, the effect is cancelled and the scroll stops where it is.
            gridState.animateScrollToItem(0)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Selection mode is not stored anywhere; it is derived on every recomposition and is true
        // as soon as one capability has isSelected set. For example, two selected items give true
        // and none give false.
        val isSelectionMode = state.capabilities.count { it.isSelected } > 0

        // Switches the top bar between selection mode and the category header
        AnimatedContent(
            targetState = isSelectionMode,
            modifier = Modifier.fillMaxWidth(),
            label = "selection_mode_animation",
        ) { selectionMode ->
            if (selectionMode) {
                // The count shown in the header comes from the same flags that decide the mode, so
                // it is at least 1 whenever this branch is chosen from fresh state.
                val selectedCount = state.capabilities.count { it.isSelected }
                // The arguments are positional: modifier, count, bar height and insets. Zero
                // insets means the header adds no system-bar padding of its own.
                SelectionModeHeader(
                    Modifier.wrapContentHeight(),
                    selectedCount,
                    AppTheme.dimens.selectionBarHeight,
                    WindowInsets(0, 0, 0, 0)
                ) {
                    // Because the mode is derived only from isSelected, the handler of
                    // ResetSelectionMode has to clear every flag for the title row to come back.
                    onEvent(ResetSelectionMode)
                }
            } else {
                // Header View
                Row(
                    modifier = Modifier
                        .padding(
                            start = AppTheme.dimens.screenHorizontalPadding,
                            end = AppTheme.dimens.paddingMedium,
                            top = AppTheme.dimens.paddingMedium,
                            bottom = AppTheme.dimens.paddingMedium
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back and how-to only send events, and navigation is handled by whatever
                    // consumes onEvent.
                    BackButton(onClick = { onEvent(OnBackPress) })
                    AppText(
                        modifier = Modifier.weight(1f),
                        model = TextModel(
                            text = stringResource(R.string.select_categories),
                            style = TextStyle.H6,
                            color = R.color.black,
                            weight = FontWeightType.BOLD,
                            isTitle = true
                        )
                    )
                    // ShowIntro is the event that leads to isShowScreenIntro, which the effect
                    // above watches to scroll the grid back to the top.
                    HowToButton(item = HowToItem(onClick = { onEvent(ShowIntro) }))
                }
            }
        }

        Row(modifier = Modifier.fillMaxSize()) {
            // Weights split the width left after the fixed 1dp divider. For example, an 801dp row
            // leaves 800dp, giving 240dp to the summary pane and 560dp to the grid pane.
            Box(modifier = Modifier.weight(0.3f).fillMaxHeight()) {
                HeaderViewMobileLandscape(onEvent, state, showcaseState)
            }
            AppDivider(
                modifier = Modifier.fillMaxHeight(),
                isVertical = true,
                thickness = 1.dp
            )
            Column(
                modifier = Modifier.weight(0.7f).fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Small landscape windows get 2 columns and every other extended category gets 3,
                // so a 6-item list fills 3 rows or 2 rows.
                val columns = GridCells.Fixed(
                    if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) 2 else 3
                )
                // weight(1f) lets the grid take only the height the bottom bar leaves free, and
                // the large bottom content padding lets the last row scroll clear of the pane's
                // lower edge.
                LazyVerticalGrid(
                    columns = columns,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    state = gridState,
                    contentPadding = PaddingValues(
                        bottom = dimensionResource(R.dimen.dp_100),
                        start = AppTheme.dimens.screenHorizontalPadding,
                        end = AppTheme.dimens.screenHorizontalPadding,
                        top = AppTheme.dimens.paddingSmall
                    ),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingLarge),
                ) {
                    // Both callbacks ignore the event the card builds and make their own from
                    // item.type. APPS is granted only while canSelectApps is true; otherwise the
                    // tap is dropped with no feedback.
                    itemsIndexed(state.capabilities) { index, item ->
                        DataItemViewMobileLandscape(
                            modifier = Modifier.fillMaxWidth(),
                            capabilityData = item,
                            index = index,
                            showcaseState = showcaseState,
                            gridState = gridState,
                            onItemClick = { onEvent(CapabilityRequested(item.type)) },
                            onItemSelected = {
                                if (item.type == Capability.APPS) {
                                    if (state.canSelectApps) {
                                        onEvent(CapabilityGranted(item.type))
                                    }
                                } else {
                                    onEvent(CapabilityGranted(item.type))
                                }
                            }
                        )
                    }
                }
                // The bar's width is capped at two spacingExtraLarge plus one spacingLarge. For
                // example, with 32dp and 16dp the cap is 80dp, and the Column centres the bar
                // horizontally.
                SenderDashboardBottomBar(
                    Modifier.widthIn(
                        max = AppTheme.dimens.spacingExtraLarge + AppTheme.dimens.spacingExtraLarge +
                            AppTheme.dimens.spacingLarge
                    ),
                    windowCategory,
                    showcaseState,
                    onEvent,
                    state
                )
            }
        }
    }
}

/**
 * Draws one capability card and decides which callback a tap reaches: APPS and FILES call
 * onItemSelected with CapabilityGranted, and every other type calls onItemClick with
 * CapabilityRequested. When gridState is null, the WHATSAPP spot gets no scroll target.
 */
@Composable
fun DataItemViewMobileLandscape(
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    index: Int,
    showcaseState: ShowcaseState,
    gridState: LazyGridState? = null,
    onItemClick: (SenderDashboardEvents) -> Unit = {},
    onItemSelected: (SenderDashboardEvents) -> Unit = {}
) {
    // All three showcase titles are resolved on every composition, even though at most one of them
    // is used, for the card's own type.
    val appsStringShowcase = stringResource(R.string.clone_capability_apps_how_to)
    val filesSringShowcase = stringResource(R.string.clone_capability_files_how_to)
    val whatsAppTitle = stringResource(R.string.clone_capability_whatsapp_how_to)

    // The Surface uses this shape, while the shadow below builds an equal shape of its own, so the
    // two outlines must be kept in step.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))

    // Starts as a var so that type-specific showcase modifiers can be chained on after the shadow
    // and click handling, wrapping the whole card.
    var itemModifier = modifier
        .fillMaxWidth()
        .shadow(
            elevation = AppTheme.dimens.paddingMedium,
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14)),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        )
        .combinedClickable {
            // Types other than APPS and FILES are requested, which goes through a permission or
            // detail step, rather than toggled straight away.
            if (capabilityData.type != Capability.APPS && capabilityData.type != Capability.FILES) {
                onItemClick(CapabilityRequested(capabilityData.type))
            } else {
                onItemSelected(CapabilityGranted(capabilityData.type))
            }
        }
    // Showcase index 1 marks the APPS card. The indices must stay unique and line up with the
    // rescan button's index 0.
    if (capabilityData.type == Capability.APPS) {
        itemModifier = itemModifier.showcaseItem(
            showcaseState = showcaseState,
            originalIndex = 1,
            highlightColor = l1_2.Unspecified,
            backgroundColor = l1_2.Black,
            title = appsStringShowcase
        )
    }
    // Index 2 marks the FILES card, with its own how-to title.
    if (capabilityData.type == Capability.FILES) {
        itemModifier = itemModifier.showcaseItem(
            showcaseState = showcaseState,
            originalIndex = 2,
            highlightColor = l1_2.Unspecified,
            backgroundColor = l1_2.Black,
            title = filesSringShowcase
        )
    }
    // Only WHATSAPP carries a scroll target, since with 2 or 3 columns it may sit below the
    // visible rows when its showcase step comes up.
    if (capabilityData.type == Capability.WHATSAPP) {
        // The grid index given here is the card's position in state.capabilities, so reordering
        // that list moves the scroll target along with it.
        val scrollTarget = if (gridState != null) ScrollTarget.Grid(gridState, index) else null
        itemModifier = itemModifier.showcaseItem(
            showcaseState = showcaseState,
            originalIndex = 3,
            scrollTarget = scrollTarget,
            highlightColor = l1_2.Unspecified,
            backgroundColor = l1_2.Black,
            title = whatsAppTitle
        )
    }

    // The Surface adds its own 2dp elevation on top of the blue-tinted shadow above and clips the
    // content to the rounded shape.
    Surface(
        modifier = itemModifier,
        shape = shape,
        color = colorResource(R.color.white),
        elevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_50))
                .padding(
                    horizontal = AppTheme.dimens.paddingMedium,
                    vertical = AppTheme.dimens.paddingSmall
                ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // sizeIn caps only the maximum size, and Fit keeps the aspect ratio, so a small
            // drawable stays at its own size.
            Image(
                painter = painterResource(capabilityData.iconRes),
                contentDescription = null,
                modifier = Modifier.sizeIn(
                    maxWidth = AppTheme.dimens.iconSize,
                    maxHeight = AppTheme.dimens.iconSize
                ),
                contentScale = h_2.Fit
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is held to one ellipsized line so that cards in the same grid row keep
                // a similar height.
                AppText(
                    TextModel(
                        text = stringResource(capabilityData.titleRes),
                        style = TextStyle.CAPTION,
                        maxLines = 1,
                        overflow = t_2.Ellipsis
                    )
                )
                // Trimming first hides the description row for whitespace-only text. For example,
                // "  " shows nothing, while " x " shows the untrimmed " x ".
                if (capabilityData.description.trim().isNotEmpty()) {
                    AppText(
                        TextModel(
                            text = capabilityData.description,
                            style = TextStyle.OVERLINE,
                            color = R.color.grey
                        )
                    )
                }
            }
            // The check mark is always drawn; only its tint shows the state, green when selected
            // and grey otherwise.
            Image(
                painter = painterResource(AssetsR.drawable.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = AppTheme.dimens.paddingMedium)
                    .size(AppTheme.dimens.spacingLarge),
                colorFilter = ColorFilter.tint(
                    colorResource(if (capabilityData.isSelected) R.color.green else R.color.grey)
                )
            )
        }
    }
}

/**
 * Feeds the derived UiState values into the summary and turns a rescan tap into an OnRescan event.
 */
@Composable
fun HeaderViewMobileLandscape(
    onEvent: (SenderDashboardEvents) -> Unit,
    state: UiState,
    showcaseState: ShowcaseState
) {
    Column(
        modifier = Modifier
            .padding(
                start = AppTheme.dimens.screenHorizontalPadding,
                end = AppTheme.dimens.paddingMedium
            )
            .fillMaxWidth()
    ) {
        SelectDataSectionHeaderMobileLandscape(
            totalSelectedSize = state.totalSelectedSize,
            showcaseState = showcaseState,
            insufficientSpace = state.insufficientSpace,
            spaceAvailableText = state.spaceAvailableText,
            onRescanClick = { onEvent(OnRescan) }
        )
    }
}

/**
 * Emits several siblings (the size Column, spacers, label, storage row and warning) straight into
 * the caller's layout, so they stack only because HeaderViewMobileLandscape wraps the call in a
 * Column.
 */
@Composable
fun SelectDataSectionHeaderMobileLandscape(
    totalSelectedSize: String,
    showcaseState: ShowcaseState,
    insufficientSpace: Int? = null,
    spaceAvailableText: String,
    onRescanClick: () -> Unit
) {
    Column(horizontalAlignment = Alignment.Start) {
        AppText(
            TextModel(
                text = stringResource(R.string.selected_data),
                overflow = t_2.Ellipsis,
                weight = FontWeightType.MEDIUM,
                color = R.color.grey,
                style = TextStyle.BODY_2,
                maxLines = 1
            )
        )
        AppText(
            TextModel(
                text = totalSelectedSize,
                style = TextStyle.BODY_1,
                weight = FontWeightType.MEDIUM,
                maxLines = 1
            )
        )
    }
    SectionSpacer()
    AppText(
        TextModel(
            text = stringResource(R.string.receiver_storage),
            overflow = t_2.Ellipsis,
            weight = FontWeightType.MEDIUM,
            color = R.color.grey,
            style = TextStyle.BODY_2,
            maxLines = 1
        )
    )
    VerticalSpacer()
    // The storage text and the rescan pill share one row, so a long spaceAvailableText squeezes
    // the pill.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            TextModel(
                text = spaceAvailableText,
                style = TextStyle.BODY_1,
                weight = FontWeightType.MEDIUM,
                maxLines = 1
            )
        )
        // Modifier order matters. showcaseTarget is outermost so the spotlight covers the whole
        // pill, and clip comes before background and clickable so the fill and ripple follow the
        // rounded shape. Padding comes last, so it falls inside the tappable area.
        Box(
            modifier = Modifier
                .showcaseTarget(
                    showcaseState = showcaseState,
                    originalIndex = 0,
                    title = stringResource(R.string.clone_tap_rescan_how_to),
                    activePosition = ShowcaseContentPosition.TOP_LEFT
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
                        horizontal = AppTheme.dimens.buttonHorizontalPadding,
                        vertical = AppTheme.dimens.paddingSmall
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                TextModel(
                    text = stringResource(R.string.btn_rescan),
                    overflow = t_2.Ellipsis,
                    weight = FontWeightType.MEDIUM,
                    color = R.color.grey,
                    style = TextStyle.CAPTION,
                    maxLines = 1
                )
            )
        }
    }
    VerticalSpacer()

    // Only whether insufficientSpace is null is checked; its value is never read. Any non-null
    // value, including 0, shows the warning row.
    insufficientSpace?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the message ellipsize so the warning icon keeps its space at the
            // row's end.
            AppText(
                modifier = Modifier.weight(1f),
                model = TextModel(
                    text = stringResource(R.string.not_enough_space),
                    overflow = t_2.Ellipsis,
                    weight = FontWeightType.MEDIUM,
                    color = R.color.red,
                    style = TextStyle.CAPTION,
                    maxLines = 1
                )
            )
            HorizontalSpacer()
            Icon(
                painter = painterResource(AssetsR.drawable.ic_not_enough_space_warning),
                contentDescription = null,
                tint = colorResource(R.color.red)
            )
        }
    }
}
