package com.zalrozo.bookmarks.ui.ui.screens.category_list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.categoryitems.CategoryItemUi
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import category.ui.CategoryUIItem
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem

/** A category row of the list: a tap opens it, a tap on a selected row goes to onHelpClick. */
@Composable
fun CategoryItemRow(item: CategoryUIItem, onClick: () -> Unit, onHelpClick: () -> Unit) =
    CategoryItem(item = item, onClick = { onClick() }, onLongClick = { onHelpClick() })

/** A category tile of the tablet landscape grid. */
@Composable
fun CategoryCard(modifier: Modifier = Modifier, category: CategoryUIItem, onClick: () -> Unit, onLongClick: () -> Unit) =
    CategoryItem(modifier, category, { onClick() }, { onLongClick() })

/** A bookmark found by the search, listed under the categories. */
@Composable
fun CategoryItemRow(
    modifier: Modifier = Modifier,
    category: Category,
    item: CategoryItem,
    uiItem: CategoryItemUi,
    moreOptionsShowcase: ShowcaseViewData,
    showcaseState: ShowcaseState,
    onClick: (CategoryListEvent) -> Unit,
) = CategoryItemBookmarksView(modifier, category, item, uiItem, moreOptionsShowcase, showcaseState, onEventAction = onClick)

/** A bookmark found by the search, in the tablet landscape grid. */
@Composable
fun CategoryItemCard(
    modifier: Modifier = Modifier,
    category: Category,
    showcaseState: ShowcaseState,
    showcaseData: ShowcaseViewData,
    item: CategoryItem,
    itemUi: CategoryItemUi,
    onAction: (CategoryListEvent) -> Unit,
) = CategoryItemBookmarksView(modifier, category, item, itemUi, showcaseData, showcaseState, onEventAction = onAction)

/** A bookmark of the selected category in the tablet landscape links pane. */
@Composable
fun CategoryItemListRow(
    category: Category,
    index: Int,
    firstVisibleIndex: Int,
    listState: LazyListState,
    showcaseState: ShowcaseState,
    item: CategoryItem,
    itemUi: CategoryItemUi,
    itemShowcase: ShowcaseViewData,
    linkShowcase: ShowcaseViewData,
    editShowcase: ShowcaseViewData,
    deleteShowcase: ShowcaseViewData,
    onAction: (CategoryListEvent) -> Unit,
) = CategoryItemBookmarksTabletLandscape(
    category = category, index = index, count = firstVisibleIndex, lazyState = listState, showcaseState = showcaseState,
    categoryItem = item, uiItem = itemUi, moreOptionsShowcase = itemShowcase, editShowcase = editShowcase,
    copyShowcase = linkShowcase, deleteShowcase = deleteShowcase, onEventAction = onAction,
)

/** The loaded categories, or none while they load or failed to. */
val category.ui.CategoryViewState.categoryList: List<Category>
    get() = (categories as? app.data.query.UiResult.Success)?.item.orEmpty()

/** A one-line text of the category list in the given size, colour and weight. */
internal fun TextModel(
    text: String,
    style: app.compose.text.TextTypeface,
    textColor: Int,
    maxLines: Int,
    textAlign: androidx.compose.ui.text.style.TextAlign,
    fontWeight: app.compose.text.FontWeightType = app.compose.text.FontWeightType.REGULAR,
) = app.compose.text.TextModel(text = text, typeface = style, style = fontWeight, color = textColor, maxLines = maxLines)
