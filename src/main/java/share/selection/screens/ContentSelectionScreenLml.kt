/*
 * Builds the mobile-landscape content selection screen in Compose. It shows a header (app bar or
 * selection-mode header, content type tabs, optional filter chips), then a body: an empty view, a
 * two-row grid for apps, or a one-row horizontal grid for other types. A review button sits beside
 * the body once anything is selected. The screen keeps no selection state of its own: it reads
 * everything from ContentSelectionState and the passed list, and reports every user action upward
 * as a SelectionAction through onEvent. Tutorial showcase steps are attached by order number: 0
 * for the tabs, and 1 and 2 for the first visible item.
 */
package share.selection.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import share.selection.screens.SelectionLmlAppBar as ShareAppBar

import app.ui.iconbutton.IconButtonPainter as IconImageButton
import app.tutorial2.PrimaryButton

import com.zalrozo.beam.share.presentation.sender.selection.CategoryTabs as ContentTypeTabs
import com.zalrozo.beam.share.presentation.sender.selection.NoMediaFound as EmptyContentView
import com.zalrozo.beam.share.presentation.sender.selection.SelectAll as SelectAllCheckbox
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import com.zalrozo.beam.share.presentation.sender.selection.SearchViewComponent as SelectionModeHeader

import common.ChipsSpacer
import app.ui.components3.DeviceType
import app.ui.components3.HowToBox as HowToButton
import app.ui.components3.HowToItem
import app.ui.components3.SectionDivider
import common.WindowCategory

import components.AppGridItem
import app.ui.components2.ColorCycler
import components.MediaGridItem

import app.share.FileSharer

import filters.FilterChipRow

import grid.CommonLazyHorizontalGrid

import app.showcase.ScrollTarget
import app.showcase.ShowcaseState

import app.share.res.DrawableRes as DrawableResources

import kotlinx.coroutines.launch

import app.core2.ContentType

import opener.openContent

import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

import routes.ShareRoute

import showcase.showcaseItem
import showcase.showcaseSection

import content.ContentSelectionState
import state.SelectableContent

import theme.AppTheme

/**
 * Header for the landscape layout. Tab changes and filter clicks go through onEvent, while app
 * bar, search, select-all and tab callbacks go through onShowcaseEvent; the only caller passes the
 * same lambda for both.
 */
@Composable
private fun ContentSelectionHeaderLML(
    modifier: Modifier = Modifier,
    selectionState: ContentSelectionState,
    showcaseState: ShowcaseState,
    howToItem: HowToItem? = null,
    onEvent: (SelectionAction) -> Unit,
    onShowcaseEvent: (SelectionAction) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        // For FILES the app bar is always shown, even in selection mode, because the
        // selection-mode header is only used for the other content types.
        if (selectionState.isSelectionMode && selectionState.type != ContentType.FILES) {
            SelectionModeHeader(
                Modifier.padding(
                    start = AppTheme.dimens.padding,
                    top = AppTheme.dimens.paddingSmall,
                    end = AppTheme.dimens.paddingEnd,
                    bottom = AppTheme.dimens.paddingSmall
                ),
                selectionState,
                onShowcaseEvent
            )
        } else {
            // The three positional callbacks send OnBackPress, SetValue(true) and ResetSelection
            // in that order. The trailing lambda supplies the action icons placed in the bar.
            ShareAppBar(
                Modifier.padding(start = AppTheme.dimens.padding, end = AppTheme.dimens.paddingEnd),
                stringResource(StringResourceIds.selection),
                selectionState.selectedItemsCount,
                selectionState.subtitle,
                { onShowcaseEvent(SelectionAction.OnBackPress) },
                { onShowcaseEvent(SelectionAction.SetValue(true)) },
                { onShowcaseEvent(SelectionAction.ResetSelection) }
            ) {
                // The search icon is hidden for FILES, matching the header above, which never
                // enters selection mode for FILES. Its click sends the same SetValue(true) as the
                // bar's second callback.
                if (selectionState.type != ContentType.FILES) {
                    IconImageButton(
                        painterResource(DrawableResources.ic_share_search),
                        AppTheme.dimens.iconSize,
                        Modifier,
                        true,
                        "",
                        onClick = { onShowcaseEvent(SelectionAction.SetValue(true)) }
                    )
                }
                // all() returns true on an empty list, so without this guard an empty screen would
                // show a checked select-all box.
                if (selectionState.items.isNotEmpty()) {
                    // Checked only when every item is selected; for example, 3 of 4 selected gives
                    // false.
                    SelectAllCheckbox(selectionState.items.all { it.isSelected }, onShowcaseEvent)
                }
                if (howToItem != null) {
                    HowToButton(item = howToItem)
                }
            }
        }
        // The divider under the bar appears only while nothing is selected.
        if (selectionState.selectedItemsCount <= 0) {
            SectionDivider()
        }
        // The tabs are showcase step 0. A tab change is sent as SelectIndex with the tapped index,
        // while the tabs' other events go through onShowcaseEvent.
        ContentTypeTabs(
            Modifier.showcaseSection(
                state = showcaseState,
                order = 0,
                description = stringResource(StringResourceIds.share_content_selection_content_type_how_to)
            ),
            WindowCategory.MOBILE_LANDSCAPE,
            selectionState,
            selectionState.selectedTypeIndex,
            onShowcaseEvent,
            { onEvent(SelectionAction.SelectIndex(it)) }
        )
        // Filter chips are only offered for media types
        if (selectionState.type != ContentType.FILES && selectionState.type != ContentType.APPS && selectionState.filters.isNotEmpty()) {
            // selectedFilterIndex must be a valid index into filters: the isNotEmpty check rules
            // out an empty list, but an index out of range would throw here. A chip click sends
            // its index as ItemSelected and ignores the chip value.
            ChipsSpacer()
            // Only one filter is marked at a time.
            FilterChipRow(
                items = selectionState.filters,
                selectedItems = setOf(selectionState.filters[selectionState.selectedFilterIndex]),
                onItemClick = { index, _ -> onEvent(SelectionAction.ItemSelected(index)) }
            )
        }
    }
}

/**
 * Public landscape screen: header on top, a divider, then a row where the content takes all
 * remaining width and the review button takes only what it needs. The HowToItem is rebuilt on each
 * composition and sends ShowHowTo when clicked.
 */
@Composable
fun ContentSelectionScreenLML(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: ContentSelectionState,
    mediaList: List<SelectableContent>,
    navController: NavController,
    fileNavigator: FileSharer,
    listState: LazyListState,
    gridState: LazyGridState,
    deviceType: DeviceType,
    onEvent: (SelectionAction) -> Unit
) {
    Column(modifier = modifier.fillMaxSize()) {
        // The same onEvent is passed for both header callbacks, so showcase and normal events
        // reach one handler.
        ContentSelectionHeaderLML(
            selectionState = uiState,
            showcaseState = showcaseState,
            howToItem = HowToItem(onClick = { onEvent(SelectionAction.ShowHowTo) }),
            onEvent = onEvent,
            onShowcaseEvent = onEvent
        )
        SectionDivider()
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the content take the width left over by the button; with no
            // selection the button is absent and the content spans the full row.
            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                LMLContent(
                    listState = listState,
                    gridState = gridState,
                    contentType = uiState.type,
                    mediaList = mediaList,
                    isLoading = uiState.isLoading,
                    fileNavigator = fileNavigator,
                    showcaseState = showcaseState,
                    navController = navController,
                    deviceType = deviceType,
                    onEvent = onEvent
                )
            }
            // Review button is shown once something is selected
            if (uiState.selectedItemsCount > 0) {
                // The background fill keeps the grid from showing behind the button area. Its
                // padding adds to the PrimaryButton's own horizontal padding.
                Box(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.paddingLarge)
                        .wrapContentSize()
                        .background(colorResource(ColorValueResources.background))
                ) {
                    // Sends Continue; this button is the screen's only way forward to review.
                    PrimaryButton(
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.paddingLarge)
                            .align(Alignment.Center)
                            .widthIn(min = AppTheme.dimens.buttonMinWidth),
                        text = stringResource(StringResourceIds.review_selection),
                        onClick = { onEvent(SelectionAction.Continue) }
                    )
                }
            }
        }
    }
}

/**
 * Body of the screen. It needs a ColumnScope receiver so its children can use weight(1f) to fill
 * the height left under the header.
 */
@Composable
private fun ColumnScope.LMLContent(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    gridState: LazyGridState,
    contentType: ContentType,
    mediaList: List<SelectableContent>,
    isLoading: Boolean,
    fileNavigator: FileSharer,
    showcaseState: ShowcaseState,
    navController: NavController,
    deviceType: DeviceType,
    onEvent: (SelectionAction) -> Unit
) {
    // derivedStateOf makes recomposition follow only changes to the first visible index, not every
    // scroll offset. The showcase anchor below moves as this index changes.
    val firstVisibleGridIndex by remember { derivedStateOf { gridState.firstVisibleItemIndex } }
    val firstVisibleListIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // Coroutines launched from this scope are cancelled when the content leaves composition, so a
    // pending openContent does not outlive the screen.
    val scope = rememberCoroutineScope()
    // Both strings are resolved once here and shared by every grid item instead of being looked up
    // per item.
    val longPressHowTo = stringResource(StringResourceIds.share_content_long_press_to_view_how_to)
    val tapHowTo = stringResource(StringResourceIds.share_content_tap_to_select_how_to)

    // The empty view appears only after loading ends. While loading, an empty list falls through
    // to a grid branch, which renders no items.
    if (mediaList.isEmpty() && !isLoading) {
        EmptyContentView(
            modifier = Modifier.fillMaxSize().weight(1f),
            windowCategory = WindowCategory.MOBILE_LANDSCAPE,
            deviceType = deviceType
        )
    } else if (contentType == ContentType.APPS) {
        // BottomStart keeps the app grid anchored at the bottom-left when it is shorter than the
        // space given.
        Box(
            modifier = modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.BottomStart
        ) {
            // The apps grid uses two fixed rows with 4dp gaps between columns.
            CommonLazyHorizontalGrid(
                state = gridState,
                rows = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    start = AppTheme.dimens.padding,
                    top = 4.dp,
                    end = AppTheme.dimens.padding,
                    bottom = 4.dp
                ),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall)
            ) {
                // Items are keyed by content.id, so an item's state follows it when the list
                // reorders; ids must be unique within the list. The media grid below has no key
                // and tracks items by position.
                itemsIndexed(mediaList, key = { _, item -> item.content.id }) { index, item ->
                    // The showcase is anchored to the first visible item
                    val itemModifier = if (index == firstVisibleGridIndex) {
                        // Only the item whose index equals the first visible index gets showcase
                        // step 1. For example, after scrolling so item 6 is first, item 6 carries
                        // it. ScrollTarget lets the showcase scroll the grid to that item.
                        Modifier.showcaseItem(
                            state = showcaseState,
                            order = 1,
                            scrollTarget = ScrollTarget.GridItem(gridState, index),
                            overlayColor = Color.Black,
                            tintColor = Color.Unspecified,
                            description = tapHowTo
                        )
                    } else {
                        Modifier
                    }
                    // Each app cell is at least 250dp wide; the shape and paddings apply to the
                    // item's own layout.
                    AppGridItem(
                        itemModifier,
                        Modifier.widthIn(min = 250.dp),
                        item,
                        index,
                        contentType,
                        RoundedCornerShape(10.dp),
                        spacing = AppTheme.dimens.itemSpacing,
                        contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 2.dp, bottom = 4.dp),
                        onEvent = onEvent,
                        onOpenContent = { dataContent ->
                            when (dataContent.type) {
                                // Pictures are previewed through an event, so the parent decides
                                // how to show them.
                                ContentType.PICTURE -> onEvent(SelectionAction.PreviewImage(dataContent.id))
                                // The other four types are opened through FileSharer. When it asks
                                // for a route, the screen navigates to ContentDetails with the
                                // value it was given.
                                ContentType.VIDEO, ContentType.APPS, ContentType.AUDIO, ContentType.FILES -> {
                                    scope.launch {
                                        fileNavigator.openContent(
                                            dataContent,
                                            onRoute = { navController.navigate(ShareRoute.ContentDetails(it)) }
                                        )
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    } else {
        // remember keeps one cycler across recompositions. Each media item's accent color comes
        // from these three colors through colorFor, keyed by the item's name.
        val colorCycler = remember {
            ColorCycler(
                listOf(
                    ColorValueResources.list_box_border,
                    ColorValueResources.amour,
                    ColorValueResources.peachCream
                )
            )
        }
        // The media grid uses a single row and fills the height left in the column.
        CommonLazyHorizontalGrid(
            modifier = modifier.weight(1f).fillMaxHeight(),
            state = gridState,
            rows = GridCells.Fixed(1),
            contentPadding = PaddingValues(
                start = AppTheme.dimens.padding,
                top = AppTheme.dimens.paddingSmall,
                end = AppTheme.dimens.padding,
                bottom = AppTheme.dimens.paddingSmall
            )
        ) {
            // No key is given here, so item state is tied to position; a reorder reassigns it by
            // index.
            itemsIndexed(mediaList) { index, item ->
                // The showcase is anchored to the first visible item
                var itemModifier: Modifier = Modifier
                // The first visible item carries two chained showcase steps: 1 explains long-press
                // and 2 explains tapping. Step 2 has no scroll target and relies on step 1 having
                // already scrolled to the item.
                if (index == firstVisibleGridIndex) {
                    itemModifier = Modifier
                        .showcaseItem(
                            state = showcaseState,
                            order = 1,
                            scrollTarget = ScrollTarget.GridItem(gridState, index),
                            overlayColor = Color.Black,
                            tintColor = Color.Unspecified,
                            description = longPressHowTo
                        )
                        .showcaseItem(
                            state = showcaseState,
                            order = 2,
                            overlayColor = Color.Black,
                            tintColor = Color.Unspecified,
                            description = tapHowTo
                        )
                }
                // A click reports both position and item, while a long click reports only the
                // content id. Text is fixed at 10sp for this compact landscape row.
                MediaGridItem(
                    itemModifier,
                    contentType,
                    item.content,
                    item.isSelected,
                    accentColor = colorCycler.colorFor(item.content.name),
                    textSize = 10.sp,
                    spacing = AppTheme.dimens.itemSpacing,
                    onClick = { onEvent(SelectionAction.ItemClicked(index, item)) },
                    onLongClick = { onEvent(SelectionAction.ItemLongClicked(item.content.id)) },
                    onOpenContent = { dataContent ->
                        when (dataContent.type) {
                            // This dispatch matches the apps branch: pictures go to PreviewImage,
                            // and every other type opens through FileSharer inside the composition
                            // scope.
                            ContentType.PICTURE -> onEvent(SelectionAction.PreviewImage(dataContent.id))
                            ContentType.VIDEO, ContentType.APPS, ContentType.AUDIO, ContentType.FILES -> {
                                scope.launch {
                                    fileNavigator.openContent(
                                        dataContent,
                                        onRoute = { navController.navigate(ShareRoute.ContentDetails(it)) }
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
