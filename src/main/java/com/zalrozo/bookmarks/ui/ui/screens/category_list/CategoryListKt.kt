package com.zalrozo.bookmarks.ui.ui.screens.category_list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import app.ui.iconbutton.Button
import app.categoryitems.CategoryItemMapper
import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.components2.ActionIcon
import app.components2.SwipeableItemWithActions
import drawables.DrawableIds
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens

/**
 * Displays the category list screen for mobile portrait mode.
 *
 * This composable shows the categories (or the filtered categories while a search query
 * is entered), followed by the bookmarks matching the search. Categories in the unfiltered
 * list can be swiped to reveal a delete action. An add-bookmark button is shown while the
 * search query is empty.
 *
 * @param modifier Modifier for the content container
 * @param showcaseState Current state of the app's showcase/tutorial
 * @param moreOptionsShowcase Data for the more options showcase
 * @param categories List of all categories
 * @param filteredCategories List of filtered categories for search
 * @param searchLinkResults List of search results for bookmarks
 * @param categoryItemsMapper Mapper for converting category items to UI models
 * @param categoryUIMapper Mapper for converting categories to UI models
 * @param searchQuery Current search query
 * @param onUiAction Callback for handling UI actions
 */
@Suppress("LongParameterList", "LongMethod", "LambdaParameterInRestartableEffect")
@Composable
fun CategoryListMobilePortrait(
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
) {
    val dimens = ThemeDimens.getDimens()
    // dimens.spacing serves as both the outer vertical padding and the gap between rows.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            vertical = dimens.spacing,
        ),
        verticalArrangement = Arrangement.spacedBy(dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        buildCategoryList(
            searchQuery = searchQuery,
            categories = categories,
            filteredCategories = filteredCategories,
            searchLinkResults = searchLinkResults,
            categoryUIMapper = categoryUIMapper,
            onUiAction = onUiAction,
            categoryItemsMapper = categoryItemsMapper,
            moreOptionsShowcase = moreOptionsShowcase,
            showcaseState = showcaseState,
        )
    }
    // The button is hidden whenever searchQuery is not empty, so it appears and disappears
    // together with the switch between the full and filtered lists.
    AnimatedVisibility(
        visible = searchQuery.isEmpty(),
        modifier = Modifier
            .padding(vertical = dimens.buttonAreaPadding)
            .fillMaxWidth(),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Button(
                modifier = Modifier
                    .padding(horizontal = dimens.spacing)
                    .widthIn(min = dimens.buttonMinWidth),
                text = stringResource(StringResourceIds.add_bookmark),
                onClick = {
                    onUiAction(CategoryListEvent.Idle)
                },
            )
        }
    }
}

/**
 * Adds the categories (or the filtered categories while searching) followed by the
 * bookmarks matching the search.
 */
private fun LazyListScope.buildCategoryList(
    searchQuery: String,
    categories: List<Category>,
    filteredCategories: List<Category>,
    searchLinkResults: List<CategoryItem>,
    categoryUIMapper: CategoryUIItemMapper,
    onUiAction: (CategoryListEvent) -> Unit,
    categoryItemsMapper: CategoryItemMapper,
    moreOptionsShowcase: ShowcaseViewData,
    showcaseState: ShowcaseState,
) {
    // Only an exactly empty query shows the full list; any other text, including spaces, switches
    // to filteredCategories.
    if (searchQuery.isEmpty()) {
        // Rows are keyed by category id, so ids must be unique within the list; a repeated key
        // makes LazyColumn throw.
        items(
            count = categories.size,
            key = { index -> categories[index].id },
        ) { index ->
            val category = categories[index]
            // Mapping runs inside the row's content, so it is redone whenever that row recomposes.
            val categoryUiItem = categoryUIMapper.toUiItem(category)
            // Each row starts collapsed, and the delete action sits at the end edge only.
            SwipeableItemWithActions(
                enabled = false,
                actions = {
                    ActionIcon(
                        modifier = Modifier.fillMaxHeight(),
                        onClick = {
                            onUiAction(
                                CategoryListEvent.DeleteSelectedCategory(
                                    category,
                                ),
                            )
                        },
                        icon = painterResource(DrawableIds.ic_bookmark_delete),
                    )
                },
            ) {
                CategoryItemRow(
                    item = categoryUiItem,
                    onClick = {
                        onUiAction(
                            CategoryListEvent.CategoryDetails(
                                category.id,
                            ),
                        )
                    },
                    onHelpClick = {},
                )
            }
        }
    } else {
        // Filtered rows are not wrapped in SwipeableItemWithActions, so a category can be deleted
        // only from the unfiltered list.
        items(
            count = filteredCategories.size,
            key = { index -> filteredCategories[index].id },
        ) { index ->
            val category = filteredCategories[index]
            val categoryUiItem = categoryUIMapper.toUiItem(category)
            CategoryItemRow(
                item = categoryUiItem,
                onClick = {
                    onUiAction(
                        CategoryListEvent.CategoryDetails(
                            category.id,
                        ),
                    )
                },
                onHelpClick = {},
            )
        }
    }
    // Bookmark results follow the categories in both branches. They have no key, so they are
    // tracked by position, and an empty result list adds no rows.
    items(
        count = searchLinkResults.size,
    ) { index ->
        val categoryItem = searchLinkResults[index]
        // A result whose categoryId matches no entry in the full categories list emits nothing, so
        // that row stays empty rather than failing. The lookup uses categories, not
        // filteredCategories, so a bookmark still shows while its category is filtered out of the
        // search.
        val category = categories.firstOrNull { it.id == categoryItem.categoryId } ?: return@items
        // The mapper receives the matched category alongside the bookmark, so both must come from
        // the same lookup.
        val categoryItemUi = categoryItemsMapper.toUiItem(categoryItem, category)
        CategoryItemBookmarksView(
            modifier = Modifier.fillMaxWidth(),
            category = category,
            categoryItem = categoryItem,
            uiItem = categoryItemUi,
            onEventAction = { event ->
                onUiAction(event)
            },
            moreOptionsShowcase = moreOptionsShowcase,
            showcaseState = showcaseState,
        )
    }
}
