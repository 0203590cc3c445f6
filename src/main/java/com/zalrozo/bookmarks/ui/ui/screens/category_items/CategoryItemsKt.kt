/*
 * Shows a category's bookmark items as a horizontally scrolling grid for wide landscape screens.
 * Each CategoryItem is turned into a display model by the given mapper. It is then drawn as a
 * clickable row with name, link, date, time and an actions control. The composable keeps only two
 * pieces of state: the remembered item width cap and the grid's first visible index. Taps and
 * actions leave it only through onEventAction, so the caller owns what happens next.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsEvent.ItemDetailsResult
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.divider.Divider
import app.categoryitems.CategoryItemMapper
import resources.R
import app.common.row.RowWithBottomDivider
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import text.TextStyleType
import theme.AppTheme
import com.zalrozo.bookmarks.ui.ui.screens.category_items.MoreOptions as CategoryItemActions

/**
 * The ColumnScope receiver is required because the grid uses weight(1f), so this must be called
 * inside a Column. Defaults read the current configuration, color resources and a remembered grid
 * state at the call site.
 */
@Composable
fun ColumnScope.CategoryItemsTabletLandscape(
    modifier: Modifier = Modifier,
    category: Category,
    categoryItems: List<CategoryItem>,
    mapper: CategoryItemMapper,
    showcaseState: ShowcaseState,
    moreOptionsShowcase: ShowcaseViewData,
    editShowcase: ShowcaseViewData,
    copyShowcase: ShowcaseViewData,
    deleteShowcase: ShowcaseViewData,
    configuration: Configuration = LocalConfiguration.current,
    lightColor: Color = colorResource(R.color.black),
    darkColor: Color = colorResource(R.color.white),
    listState: LazyGridState = rememberLazyGridState(),
    onEventAction: (CategoryItemsEvent) -> Unit
) {
    // An item is at most half of the screen wide
    val maxItemWidth by remember(configuration) { mutableIntStateOf(configuration.screenWidthDp / 2) }

    // Wrapping the index in derivedStateOf means readers recompose only when the first visible
    // item changes, not on every pixel of scroll offset.
    val index by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    // Adaptive rows fit as many rows as the grid's height allows at the minimum cell size. Items
    // fill each column top to bottom and then continue in the next column to the right. weight(1f)
    // gives the grid the height the parent Column has left.
    LazyHorizontalGrid(
        rows = GridCells.Adaptive(AppTheme.dimens.gridCellMinSize),
        modifier = modifier.weight(1f).fillMaxWidth(),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small))
    ) {
        // Keying by item.id keeps each row's state and the scroll position attached to the same
        // item when the list changes. Compose lazy layouts reject duplicate keys, so ids must be
        // unique.
        itemsIndexed(categoryItems, key = { _, item -> item.id }) { itemIndex, item ->
            val categoryItemUi = mapper.toUiItem(item = item, category = category)
            // widthIn comes before fillMaxWidth, so filling stops at the cap. For example, a
            // 1280dp-wide screen caps each row at 640dp. Rows are also at least 48dp tall.
            RowWithBottomDivider(
                Modifier
                    .widthIn(max = maxItemWidth.dp)
                    .fillMaxWidth()
                    .heightIn(min = dimensionResource(R.dimen.dp_48))
                    .clickable {
                        // A tap wraps the raw item, not the display model, in an Open action
                        // inside an ItemDetailsResult event.
                        onEventAction(ItemDetailsResult(CategoryItemDetailsAction.Open(item)))
                    },
                R.dimen.dp_8,
                Divider(R.color.light_frosty, R.dimen.dp_2),
                Arrangement.SpaceBetween
            ) {
                // With the SpaceBetween arrangement and weight(1f), the name and link take
                // whatever width the date, time and actions block on the right leaves over.
                ListItemRow(Modifier.weight(1f), categoryItemUi.favUrl) {
                    Column(verticalArrangement = Arrangement.Top) {
                        ComposeText(
                            categoryItemUi.name.toTextModel(
                                textStyle = TextStyleType.SUBTITLE_2,
                                color = R.color.black
                            )
                        )
                        ComposeText(categoryItemUi.link.toTextModel(color = R.color.storm_grey))
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.rowSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Date and time are stacked and right-aligned, with the time drawn in a
                    // lighter color and weight than the date.
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                        ComposeText(
                            categoryItemUi.date.toTextModel(
                                TextStyleType.OVERLINE,
                                R.color.black,
                                FontWeightType.MEDIUM
                            ),
                            Modifier
                        )
                        ComposeText(
                            categoryItemUi.time.toTextModel(
                                TextStyleType.OVERLINE,
                                R.color.color_gray_light,
                                FontWeightType.REGULAR
                            ),
                            Modifier
                        )
                    }
                    // Receives this item's grid position together with the grid's first visible
                    // index, the shared showcase data and both colors. It reports through the same
                    // onEventAction callback.
                    CategoryItemActions(
                        category,
                        item,
                        itemIndex,
                        index,
                        showcaseState,
                        moreOptionsShowcase,
                        editShowcase,
                        copyShowcase,
                        deleteShowcase,
                        lightColor,
                        darkColor,
                        onEventAction
                    )
                }
            }
        }
    }
}
