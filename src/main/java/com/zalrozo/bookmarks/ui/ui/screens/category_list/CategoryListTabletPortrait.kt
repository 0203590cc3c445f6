/*
 * Renders the tablet-portrait category list as a lazy column of category rows followed by bookmark
 * search results, with an add-bookmark button below it. The search query decides which list feeds
 * the column. When it is empty, every category appears as a swipe row with a delete action.
 * Otherwise, only the filtered categories appear, as plain rows. Search results are always
 * appended after the category rows, and each one is paired with its category from the full list.
 * Every user gesture becomes a CategoryListEvent passed to onUiAction, and no state is kept here.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.categoryitems.CategoryItemMapper
import category.ui.CategoryUIItemMapper
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import drawables.DrawableIds
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button
import app.components2.ActionIcon
import app.components2.SwipeableItemWithActions
import app.ui.theme2.ThemeDimens
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryItem as CategoryRow

/**
 * Emits two sibling layouts, the list and the button box, straight into the caller's layout, so
 * how they stack depends on the parent. The modifier parameter applies only to the list.
 */
@Composable
internal fun CategoryListTabletPortrait(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    moreOptionsShowcase: ShowcaseViewData,
    categories: List<Category>,
    filteredCategories: List<Category>,
    searchLinkResults: List<CategoryItem>,
    categoryItemsMapper: CategoryItemMapper,
    categoryUIMapper: CategoryUIItemMapper,
    searchQuery: String,
    onUiAction: (CategoryListEvent) -> Unit,
){
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
        contentPadding = PaddingValues(vertical = ThemeDimens.dimens.verticalPadding),
    ){
        // The list rows come from the extension below. The showcase arguments are used only by the
        // search-result rows.
        buildLazyContent(searchQuery, categories, filteredCategories, searchLinkResults, categoryUIMapper, onUiAction, categoryItemsMapper, moreOptionsShowcase, showcaseState)
    }

    // Add-bookmark button, shown only while no search query is entered
    Box(Modifier.fillMaxWidth()) {
        // The button animates out as soon as the first character is typed and back in when the
        // query is cleared again.
        AnimatedVisibility(
            visible = searchQuery.isEmpty(),
            modifier = Modifier
                .defaultMinSize(minHeight = ThemeDimens.dimens.itemMinHeight)
                .padding(bottom = ThemeDimens.dimens.spacing)
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Tapping the button sends CategoryListEvent.Idle, with no payload.
                Button(
                    text = stringResource(StringResourceIds.add_bookmark),
                    onClick = {
                        onUiAction(CategoryListEvent.Idle)
                    }
                )
            }
        }
    }
}

internal fun LazyListScope.buildLazyContent(
    searchQuery: String,
    categories: List<Category>,
    filteredCategories: List<Category>,
    searchLinkResults: List<CategoryItem>,
    categoryUIMapper: CategoryUIItemMapper,
    onUiAction: (CategoryListEvent) -> Unit,
    categoryItemsMapper: CategoryItemMapper,
    moreOptionsShowcase: ShowcaseViewData,
    showcaseState: ShowcaseState
) {
    // An empty query selects the full categories list. A non-empty query selects
    // filteredCategories, so the two sections never appear together.
    if (searchQuery.isEmpty()) {
        items(categories) { item ->
            val uiItem = categoryUIMapper.toUiItem(item)
            // The row is built with enabled = false, and its single delete action sends
            // DeleteSelectedCategory carrying the whole category. A tap on the content sends
            // CategoryDetails with only the id.
            SwipeableItemWithActions(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.itemHorizontalPadding)
                    .defaultMinSize(minHeight = ThemeDimens.dimens.itemMinHeight),
                enabled = false,
                false,
                actions = {
                    ActionIcon(
                        icon = painterResource(DrawableIds.ic_bookmark_delete),
                        modifier = Modifier.fillMaxHeight(),
                        onClick = {
                            onUiAction(CategoryListEvent.DeleteSelectedCategory(item))
                        }
                    )
                },
                content = {
                    CategoryRow(
                        item = uiItem,
                        onClick = {
                            onUiAction(CategoryListEvent.CategoryDetails(item.id))
                        },
                        onLongClick = {}
                    )
                }
            )
        }
    } else {
        // Filtered categories are drawn as plain rows with the same padding and minimum height as
        // the swipe rows, but they have no delete action.
        items(filteredCategories) { item ->
            val uiItem = categoryUIMapper.toUiItem(item)

            CategoryRow(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.itemHorizontalPadding)
                    .defaultMinSize(minHeight = ThemeDimens.dimens.itemMinHeight),
                item = uiItem,
                onClick = {
                    onUiAction(CategoryListEvent.CategoryDetails(item.id))
                },
                onLongClick = {
                    if (searchQuery.isEmpty()) {
                        onUiAction(CategoryListEvent.SelectCategory(item))
                    }
                }
            )
        }
    }

    // These rows follow whichever category section was chosen, whatever the query. An empty
    // searchLinkResults adds nothing.
    items(searchLinkResults) { item ->
        val category = categories.find { it.id == item.categoryId }

        // A result whose categoryId matches no category still takes an item slot but composes no
        // row.
        if (category != null) {
            // The mapper needs both the result and its category to build the row's display data.
            val uiItem = categoryItemsMapper.toUiItem(item, category)

            // The row decides which CategoryListEvent each click produces, and that event is
            // forwarded to onUiAction unchanged.
            CategoryItemRow(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.spacing)
                    .fillMaxWidth(),
                category = category,
                item = item,
                uiItem = uiItem,
                moreOptionsShowcase = moreOptionsShowcase,
                showcaseState = showcaseState,
                onClick = { action ->
                    onUiAction(action)
                }
            )
        }
    }
}
