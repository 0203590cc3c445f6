/*
 * Shows a category's bookmark items in a two-column scrolling grid, with an add-bookmark button
 * floating over its bottom edge. Each CategoryItem goes through CategoryItemMapper together with
 * the category. The resulting UI item supplies the icon and the name, link, date and time labels,
 * and a row component receives the showcase data. A row tap sends an item-details open event
 * through onEventAction, while the button sends AddLink through onUiAction. The grid's scroll
 * state produces a derived first-visible index that is passed into every row.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import apptheme.AppTheme
import app.ui.iconbutton.Button as ButtonKt
import app.categoryitems.CategoryItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.divider.Divider
import app.common.row.RowWithBottomDivider
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.compose.text.FontWeightType
import app.compose.text.composeText as TextModelLabel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import theme.DimensionResources
import app.resources3.StringResourceIds

/**
 * The defaulted parameters read the configuration, the colors and a remembered grid state from
 * composition. A caller can pass its own lazyGridState to keep or control the scroll position.
 */
@Suppress("LongParameterList")
@Composable
internal fun ColumnScope.CategoryItemsMobileLandscape(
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
    primaryColor: Color = colorResource(ColorValueResources.black),
    secondaryColor: Color = colorResource(ColorValueResources.white),
    lazyGridState: LazyGridState = rememberLazyGridState(),
    onEventAction: (CategoryItemsEvent) -> Unit,
    onUiAction: (CategoryItemsEvent) -> Unit
) {
    // Maximum width of a grid cell: half the screen width less 32dp
    val gridWidth by remember(configuration) { mutableIntStateOf(configuration.screenWidthDp / 2 - 32) }
    // derivedStateOf makes readers recompose only when firstVisibleItemIndex changes, not on every
    // scroll pixel. With no key on remember, it keeps reading whichever lazyGridState was passed
    // on first composition.
    val rowCount by remember {
        derivedStateOf {
            lazyGridState.firstVisibleItemIndex
        }
    }

    // weight(1f) is only available through the ColumnScope receiver and makes the Box take the
    // parent column's remaining height. The Box stacks the button on top of the grid.
    Box(modifier = modifier.fillMaxWidth().weight(1f)) {
        // The 70dp bottom content padding lets the last row scroll up past the overlaid add button
        // instead of staying hidden under it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth(),
            state = lazyGridState,
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 70.dp
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(DimensionResources.small)),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.gridSpacing)
        ) {
            // The item id keys each cell, so cell state follows the item when the list reorders.
            // Lazy grids reject duplicate keys, so ids must be unique within categoryItems.
            itemsIndexed(
                items = categoryItems,
                key = { _, item ->
                    item.id
                }
            ) { index, item ->
                val categoryUiItem = mapper.toUiItem(
                    item = item,
                    category = category
                )

                // The cell width is capped at gridWidth. For example, a 800dp-wide screen gives
                // 800 / 2 - 32 = 368dp, so each row fills its column but never exceeds 368dp. The
                // height is at least 48dp as a touch target.
                RowWithBottomDivider(
                    modifier = Modifier
                        .widthIn(max = gridWidth.dp)
                        .fillMaxWidth()
                        .heightIn(min = dimensionResource(DimensionResources.dp_48))
                        .clickable {
                            // A row tap opens item details by wrapping the raw item, not the
                            // mapped UI item, in an Open action inside ItemDetailsResult.
                            onEventAction.invoke(
                                CategoryItemsEvent.ItemDetailsResult(
                                    CategoryItemDetailsAction.Open(item)
                                )
                            )
                        },
                    bottomDividerStartPadding = DimensionResources.dp_8,
                    bottomDivider = Divider(
                        ColorValueResources.light_frosty,
                        DimensionResources.dp_2
                    ),
                    horizontalArrangement = Arrangement.SpaceAround,
                    content = {
                        ListItemRow(Modifier.weight(1f), categoryUiItem.icon) {
                            // The name and link are stacked and vertically centered next to the
                            // icon, and the weight(1f) wrapper lets them take the space the
                            // trailing row does not use.
                            Column(verticalArrangement = Arrangement.Center) {
                                // The name is drawn in BODY_2, black and medium weight.
                                TextModelLabel(
                                    textModel = categoryUiItem.name.toTextModel(
                                        TextStyle.BODY_2,
                                        ColorValueResources.black,
                                        FontWeightType.MEDIUM
                                    )
                                )
                                // Only the color is given for the link, so the text model's other
                                // defaults apply.
                                TextModelLabel(
                                    textModel = categoryUiItem.link.toTextModel(
                                        color = ColorValueResources.storm_grey
                                    )
                                )
                            }
                        }

                        Row(
                            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The date and time are right-aligned so that they line up against the
                            // trailing row component.
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                TextModelLabel(
                                    textModel = categoryUiItem.date.toTextModel(
                                        TextStyle.OVERLINE,
                                        ColorValueResources.black,
                                        FontWeightType.MEDIUM
                                    ),
                                    modifier = Modifier
                                )
                                // The time is drawn like the date but in a lighter gray at regular
                                // weight, so it reads as secondary.
                                TextModelLabel(
                                    textModel = categoryUiItem.time.toTextModel(
                                        TextStyle.OVERLINE,
                                        ColorValueResources.color_gray_light,
                                        FontWeightType.REGULAR
                                    ),
                                    modifier = Modifier
                                )
                            }

                            // The row component receives the item's position in the list and the
                            // grid's current first visible index. It also receives all four
                            // showcase descriptions with the shared showcaseState, and it sends
                            // its own events through onEventAction.
                            CategoryItemRowComponent(
                                category = category,
                                item = item,
                                index = index,
                                rowCount = rowCount,
                                moreOptionsShowcase = moreOptionsShowcase,
                                editShowcase = editShowcase,
                                copyShowcase = copyShowcase,
                                deleteShowcase = deleteShowcase,
                                primaryColor = primaryColor,
                                secondaryColor = secondaryColor,
                                showcaseState = showcaseState,
                                onEventAction = onEventAction
                            )
                        }
                    }
                )
            }
        }

        // The button is aligned to the bottom center of the Box and is drawn after the grid, so it
        // sits on top of the grid's content.
        ButtonKt(
            Modifier.align(Alignment.BottomCenter),
            stringResource(StringResourceIds.add_bookmark)
        ) {
            // Adding a bookmark goes through onUiAction, unlike row taps, which use onEventAction.
            onUiAction(CategoryItemsEvent.AddLink)
        }
    }
}
