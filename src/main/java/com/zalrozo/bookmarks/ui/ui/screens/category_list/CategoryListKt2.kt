/*
 * Builds the tablet-landscape category screen as a row with two panes. The left pane holds a
 * horizontally scrolling grid of category cards and, during a search, a second grid of matching
 * bookmarks. The right pane lists the bookmarks of the selected category. Both panes read
 * everything from one CategoryViewState and report every click as a CategoryListEvent through
 * onUiAction, so whatever handles those events decides what changes. The search query and
 * splitScreenView together decide how the width is shared and which parts show.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bookmarkicons.R as IconsR
import app.ui.iconbutton.Button
import app.ui.iconbutton.IconButtonWithSizeRes as IconButton
import category.ui.CategoryUIItemMapper
import category.ui.CategoryViewState
import com.zalrozo.bookmarks.ui.ui.screens.category_items.NoItemFound as EmptyCategoryItems
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import designsystem.R
import app.font.interFontFamily as interFonts
import app.categoryitems.CategoryItemMapper
import app.ui.components3.smallSpacer
import app.components2.ActionIcon
import app.components2.SwipeableItemWithActions
import theme.AppTheme
import app.data.query.UiResult
import app.tutorial2.DividerLine
import widgets.TitleText

/**
 * Sizes the panes from uiState: the links pane gets half the width only when split view is on and
 * no search is running. The add button sits below the row in the caller's layout.
 */
@Composable
fun CategoryListTabletLandscape(
    modifier: Modifier = Modifier,
    uiState: CategoryViewState,
    categoryItemsMapper: CategoryItemMapper,
    categoryUIMapper: CategoryUIItemMapper,
    minSize: Dp = 80.dp,
    configuration: Configuration = LocalConfiguration.current,
    onUiAction: (CategoryListEvent) -> Unit,
) {
    // Upper bound for the width of a grid cell
    val middlePoint by remember(configuration) {
        // Half the screen width less 48 dp, so a 1280 dp wide screen caps cards at 592 dp. Keying
        // remember on configuration recomputes it after rotation or a resize.
        mutableIntStateOf((configuration.screenWidthDp / 2) - 48)
    }

    Row(modifier = modifier.padding(top = AppTheme.dimens.extraSmall)) {

        // The weights pair with the links pane's: 0.5 against 0.5 splits the row evenly, while 1
        // against 0.001 leaves this column nearly the whole width.
        Column(
            modifier = Modifier.weight(if (uiState.splitScreenView && uiState.searchQuery.isEmpty()) 0.5f else 1f),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.normal)
        ) {
            // Takes 0.4 of the column height, with as many rows of at least minSize as fit, and
            // scrolls sideways.
            LazyHorizontalGrid(
                rows = GridCells.Adaptive(minSize),
                modifier = Modifier.weight(0.4f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = AppTheme.dimens.small),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
            ) {
                // A non-empty query shows filteredItems whatever the load state of categories;
                // otherwise cards appear only after a successful load, and loading or error states
                // leave the grid empty.
                if (uiState.searchQuery.isNotEmpty()) {
                    items(uiState.filteredItems) { category ->
                        val categoryUiItem = categoryUIMapper.toUiItem(category)
                        // Wraps each search result card with a delete action that sends
                        // DeleteSelectedCategory for that category.
                        SwipeableItemWithActions(
                            modifier = Modifier.widthIn(max = middlePoint.dp).fillMaxWidth(),
                            enabled = false,
                            actions = {
                                ActionIcon(
                                    modifier = Modifier.fillMaxHeight(),
                                    onClick = { onUiAction(CategoryListEvent.DeleteSelectedCategory(category)) },
                                    icon = painterResource(IconsR.drawable.ic_bookmark_delete),
                                )
                            },
                            content = {
                                CategoryCard(
                                    category = categoryUiItem,
                                    onClick = {
                                        if (uiState.searchQuery.isNotEmpty()) {
                                            // A click on a search result selects that category.
                                            onUiAction(CategoryListEvent.SelectCategory(category))
                                        } else {
                                            onUiAction(CategoryListEvent.OnShowCategoryItemsClick(category, true))
                                        }
                                    },
                                    onLongClick = {},
                                )
                            }
                        )
                    }
                } else if (uiState.categories is UiResult.Success<*>) {
                    // The is-check above allows this cast; the list is then rendered in the order
                    // given.
                    val categories = (uiState.categories as UiResult.Success<List<Category>>).item
                    items(categories) { category ->
                        val categoryUiItem = categoryUIMapper.toUiItem(category)
                        // Outside search, a click opens the category's items, passing true, and a
                        // long click selects it.
                        CategoryCard(
                            modifier = Modifier.widthIn(max = middlePoint.dp).fillMaxWidth(),
                            category = categoryUiItem,
                            onClick = {
                                if (uiState.searchQuery.isNotEmpty()) {
                                    onUiAction(CategoryListEvent.SelectCategory(category))
                                } else {
                                    onUiAction(CategoryListEvent.OnShowCategoryItemsClick(category, true))
                                }
                            },
                            onLongClick = {
                                if (uiState.searchQuery.isEmpty()) {
                                    onUiAction(CategoryListEvent.SelectCategory(category))
                                }
                            },
                        )
                    }
                }
            }

            // The bookmark grid shows only while searching and when at least one bookmark matched;
            // it takes the other 0.6 of the column height.
            AnimatedVisibility(
                visible = uiState.filteredBookmarkItems.isNotEmpty() && uiState.searchQuery.isNotEmpty(),
                modifier = Modifier.weight(0.6f).fillMaxWidth()
            ) {
                LazyHorizontalGrid(
                    rows = GridCells.Adaptive(AppTheme.dimens.itemMinSize),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = AppTheme.dimens.small),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
                ) {
                    // Each bookmark needs its category for mapping, found by a linear search of
                    // categoryList by categoryId.
                    items(uiState.filteredBookmarkItems) { item ->
                        val category = uiState.categoryList.firstOrNull { it.id == item.categoryId }
                        // Bookmarks whose categoryId matches no category are left out of the grid.
                        if (category != null) {
                            val itemUi = categoryItemsMapper.toUiItem(item, category)
                            CategoryItemCard(
                                modifier = Modifier.widthIn(max = middlePoint.dp),
                                category = category,
                                showcaseState = uiState.showcaseState,
                                showcaseData = uiState.moreShowcase,
                                item = item,
                                itemUi = itemUi,
                                onAction = { action -> onUiAction(action) },
                            )
                        }
                    }
                }
            }
        }

        // Weight must be above zero in Compose, so 0.001 keeps the pane in the row at almost no
        // width instead of dropping the modifier; its own AnimatedVisibility also hides it when
        // split view is off.
        ShowCategoryLinksTabletLandscape(
            modifier = Modifier.weight(if (uiState.splitScreenView && uiState.searchQuery.isEmpty()) 0.5f else 0.001f),
            uiState = uiState,
            categoryItemsMapper = categoryItemsMapper,
            onUiAction = onUiAction,
        )
    }

    // This spacer and the button below sit outside the Row, so they are placed by whatever layout
    // calls this composable.
    smallSpacer()

    // The add button shows only when there is no search query and is hidden with an animation
    // while searching.
    AnimatedVisibility(
        visible = uiState.searchQuery.isEmpty(),
        modifier = Modifier.padding(vertical = AppTheme.dimens.normal).fillMaxWidth()
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            // Tapping the button sends CategoryListEvent.Idle.
            Button(
                text = stringResource(R.string.add_bookmark),
                onClick = { onUiAction(CategoryListEvent.Idle) },
            )
        }
    }
}

/**
 * Shows the selected category's bookmarks in a closable side pane with a title, or an empty state
 * when there are none.
 */
@Composable
private fun RowScope.ShowCategoryLinksTabletLandscape(
    modifier: Modifier = Modifier,
    uiState: CategoryViewState,
    categoryItemsMapper: CategoryItemMapper,
    listState: LazyListState = rememberLazyListState(),
    onUiAction: (CategoryListEvent) -> Unit,
) {
    // Reading through derivedStateOf recomposes this pane only when the first visible index
    // changes, not on every pixel of scroll.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }

    // Qualified to use the overload without a RowScope receiver
    androidx.compose.animation.AnimatedVisibility(
        visible = uiState.splitScreenView,
        modifier = modifier
    ) {
        // A vertical divider separates this pane from the category grids.
        Row {
            DividerLine(isVertical = true)

            // As the only weighted child, the column fills whatever width the divider leaves.
            Column(
                modifier = Modifier.weight(0.5f).padding(horizontal = AppTheme.dimens.medium)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.normal),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This asks the handler to hide the links pane. The pane's visibility comes
                    // back through uiState.splitScreenView.
                    IconButton(
                        iconRes = R.drawable.ic_cross,
                        textRes = R.string.common_close,
                        sizeRes = R.dimen.dp_24,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        onClick = { onUiAction(CategoryListEvent.HideSplitView(true)) },
                    )

                    // While the pane animates out, splitScreenView is already false but the
                    // content is still composed, so the title disappears first.
                    if (uiState.splitScreenView) {
                        // With no selected category the title falls back to the searching label.
                        val name = uiState.selectedCategory?.name
                        TitleText(
                            text = name ?: stringResource(R.string.lb_searching),
                            fontFamily = interFonts,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // An empty bookmark list shows the empty-state view instead of the list.
                if (uiState.filteredBookmarkItems.isEmpty()) {
                    EmptyCategoryItems()
                } else {
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = listState,
                        contentPadding = PaddingValues(vertical = AppTheme.dimens.small),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small)),
                    ) {
                        // Keying by item.id ties each row's state to its bookmark when the list
                        // changes; LazyColumn throws if two items share an id.
                        itemsIndexed(uiState.filteredBookmarkItems, key = { _, item -> item.id }) { index, item ->
                            val category = uiState.categoryList.firstOrNull { it.id == item.categoryId }
                            // As in the grid, bookmarks without a matching category get no row.
                            if (category != null) {
                                val itemUi = categoryItemsMapper.toUiItem(item, category)
                                // Each row gets the shared list state, its index and the first
                                // visible index, along with the showcase states for the more,
                                // copy, edit and delete actions.
                                CategoryItemListRow(
                                    category = category,
                                    index = index,
                                    firstVisibleIndex = firstVisibleIndex,
                                    listState = listState,
                                    showcaseState = uiState.showcaseState,
                                    item = item,
                                    itemUi = itemUi,
                                    itemShowcase = uiState.moreShowcase,
                                    linkShowcase = uiState.copyShowcase,
                                    editShowcase = uiState.editShowcase,
                                    deleteShowcase = uiState.deleteShowcase,
                                    onAction = { action -> onUiAction(action) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
