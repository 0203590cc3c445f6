/*
 * Renders one bookmark entry of a category list as a clickable row, with one composable per
 * layout: mobile landscape, tablet landscape and a default view. All three share the same shape: a
 * RowWithBottomDivider whose click reports CategoryListEvent.ItemDetailsResult with
 * CategoryItemDetailsAction.Open for the item, a weighted ListItemRow on the left holding the
 * icon, name and link, and MoreOptionsCategoryList on the right. The tablet and default variants
 * also show the item's date and time between the text and the menu. Display text comes from
 * uiItem, while the click event and the menu receive categoryItem and category, so the caller must
 * pass the UI model and the domain model of the same entry.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.common.row.RowWithBottomDivider
import app.compose.text.FontWeightType
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.categoryitems.CategoryItemUi
import app.divider.Divider
import app.ui.theme2.ThemeDimens
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemDetailsAction
import com.zalrozo.bookmarks.ui.ui.screens.category_items.ListItemRow
import com.zalrozo.bookmarks.ui.ui.screens.category_items.createTextModel
import com.zalrozo.bookmarks.ui.ui.screens.category_items.createTextModelWithDefaults
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem

/**
 * Mobile landscape variant: name and link only, with no date or time column, so the menu sits
 * directly after the text. The name uses BODY_2 in MEDIUM weight here rather than the SUBTITLE_2
 * of the other two variants.
 */
@Composable
fun CategoryItemBookmarksMobileLandscape(
    modifier: Modifier = Modifier,
    category: Category,
    showcaseState: app.showcase.ShowcaseState,
    moreOptionsShowcase: app.text.compose.ShowcaseViewData,
    backgroundColor: Color = colorResource(id = app.resources3.ColorValueResources.black),
    contentColor: Color = colorResource(id = app.resources3.ColorValueResources.white),
    categoryItem: CategoryItem,
    uiItem: CategoryItemUi,
    onEventAction: (event: CategoryListEvent) -> Unit
    ) {
    // The caller's modifier comes first, then the dp_48 minimum height, then clickable, so the tap
    // target covers the whole row at its enforced height. Taller content still makes the row grow
    // past the minimum.
    RowWithBottomDivider(
        modifier =
            modifier
                .heightIn(min = dimensionResource(id = app.resources3.DimenIds.dp_48))
                .clickable {
                    // Every tap that reaches the row sends the same Open action wrapping this
                    // categoryItem; what opening means is decided by whoever handles
                    // onEventAction.
                    onEventAction(
                        CategoryListEvent.ItemDetailsResult(
                            CategoryItemDetailsAction.Open(categoryItem)
                        )
                    )
                },
        bottomDividerStartPadding = app.resources3.DimenIds.dp_8,
        bottomDivider = Divider(app.resources3.ColorValueResources.light_frosty, app.resources3.DimenIds.dp_2),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) makes the text block take the width left after the unweighted menu is
        // measured, so a long name or link shrinks this block instead of pushing the menu off the
        // row.
        ListItemRow(
            modifier = Modifier.weight(1f),
            iconData = uiItem.favUrl,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stacks the name above the link.
            Column {
                composeText(
                    createTextModel(
                        value = uiItem.name,
                        style = TextStyleType.BODY_2,
                        color = app.resources3.ColorValueResources.black,
                        fontWeightType = FontWeightType.MEDIUM
                    )
                )

                // The vertical spacingSm padding puts space between the link and the name above
                // it, and between the link and the divider below it.
                composeText(
                    modifier = Modifier.padding(
                        vertical = ThemeDimens.getDimens().spacingSm
                    ),
                    textModel = createTextModelWithDefaults(
                        color = app.resources3.ColorValueResources.storm_grey,
                        value = uiItem.link
                    )
                )
            }
        }

        // more options
        MoreOptionsCategoryList(
            category = category,
            categoryItem = categoryItem,
            showcaseState = showcaseState,
            moreOptionsShowcase = moreOptionsShowcase,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            onEventAction = onEventAction
        )
    }
}
/**
 * Tablet landscape variant: the same row as the mobile one plus a right-aligned date and time
 * column before the menu. The name is styled as SUBTITLE_2 through createTextModelWithDefaults.
 */
@Composable
fun CategoryItemBookmarksTabletLandscape(
    modifier: Modifier = Modifier,
    category: Category,
    index: Int,
    count: Int,
    lazyState: LazyListState,
    showcaseState: app.showcase.ShowcaseState,
    categoryItem: CategoryItem,
    uiItem: CategoryItemUi,
    moreOptionsShowcase: app.text.compose.ShowcaseViewData,
    editShowcase: app.text.compose.ShowcaseViewData,
    copyShowcase: app.text.compose.ShowcaseViewData,
    deleteShowcase: app.text.compose.ShowcaseViewData,
    backgroundColor: Color = colorResource(id = app.resources3.ColorValueResources.black),
    contentColor: Color = colorResource(id = app.resources3.ColorValueResources.white),
    onEventAction: (event: CategoryListEvent) -> Unit
) {
    // Same row container and click handling as the other variants: a dp_48 minimum height and a
    // tap that opens this categoryItem's details.
    RowWithBottomDivider(
        modifier =
            modifier
                .heightIn(min = dimensionResource(id = app.resources3.DimenIds.dp_48))
                .clickable {
                    // Emits the Open details action for this categoryItem through the shared
                    // callback.
                    onEventAction(
                        CategoryListEvent.ItemDetailsResult(
                            CategoryItemDetailsAction.Open(categoryItem)
                        )
                    )
                },
        bottomDividerStartPadding = app.resources3.DimenIds.dp_8,
        bottomDivider = Divider(app.resources3.ColorValueResources.light_frosty, app.resources3.DimenIds.dp_2),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Besides taking the leftover width, wrapContentHeight(CenterVertically) lets the text
        // block keep its own height and sit centred when the row is taller, for example when the
        // date column or the minimum height exceeds the text.
        ListItemRow(
            modifier =
                Modifier
                    .weight(1f)
                    .wrapContentHeight(Alignment.CenterVertically),
            iconData = uiItem.favUrl,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Name above link, matching the mobile layout apart from the title style.
            Column {
                // SUBTITLE_2 in black; weight and other settings come from
                // createTextModelWithDefaults.
                composeText(
                    textModel = createTextModelWithDefaults(
                        style = TextStyleType.SUBTITLE_2,
                        color = app.resources3.ColorValueResources.black,
                        value = uiItem.name
                    )
                )

                // Link in storm_grey, padded vertically by spacingSm like the mobile variant.
                composeText(
                    modifier = Modifier.padding(
                        vertical = ThemeDimens.getDimens().spacingSm
                    ),
                    textModel = createTextModelWithDefaults(
                        color = app.resources3.ColorValueResources.storm_grey,
                        value = uiItem.link
                    )
                )
            }
        }
        // Trailing group, left unweighted so it keeps its natural width. spacedBy(spacingXs) puts
        // a fixed gap between the date column and the menu, and both are centred vertically in the
        // row.
        Row(
            horizontalArrangement =
            Arrangement.spacedBy(ThemeDimens.getDimens().spacingXs),
            verticalAlignment = Alignment.CenterVertically
        ) {
                // date row
                Column(horizontalAlignment = Alignment.End) {
                    // The date is black in MEDIUM weight so it stands out above the lighter time
                    // line.
                    composeText(
                        textModel = createTextModel(
                            value = uiItem.date,
                            style = TextStyleType.OVERLINE,
                            color = app.resources3.ColorValueResources.black,
                            fontWeightType = FontWeightType.MEDIUM
                        ),
                        modifier = Modifier
                    )
                    // The time uses the same OVERLINE size as the date but a light grey at REGULAR
                    // weight. Alignment.End on the column right-aligns the shorter of the two
                    // lines against the menu.
                    composeText(
                        textModel = createTextModel(
                            value = uiItem.time,
                            style = TextStyleType.OVERLINE,
                            color = app.resources3.ColorValueResources.color_gray_light,
                            fontWeightType = FontWeightType.REGULAR
                        ),
                        modifier = Modifier
                    )
                }

                // more options
                MoreOptionsCategoryList(
                    category = category,
                    categoryItem = categoryItem,
                    showcaseState = showcaseState,
                    moreOptionsShowcase = moreOptionsShowcase,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onEventAction = onEventAction
                )

        }
    }
}
/**
 * Default variant, used outside the two landscape cases. It has the same structure as the tablet
 * one, but its ListItemRow has no wrapContentHeight and the link has no vertical padding, so rows
 * are more compact.
 */
@Composable
fun CategoryItemBookmarksView(
    modifier: Modifier = Modifier,
    category: Category,
    categoryItem: CategoryItem,
    uiItem: CategoryItemUi,
    moreOptionsShowcase: app.text.compose.ShowcaseViewData,
    showcaseState: app.showcase.ShowcaseState,
    backgroundColor: Color = colorResource(id = app.resources3.ColorValueResources.black),
    contentColor: Color = colorResource(id = app.resources3.ColorValueResources.white),
    onEventAction: (event: CategoryListEvent) -> Unit
) {
    // Same container as the other variants: the caller's modifier, a dp_48 minimum height, a
    // row-wide click, and a light_frosty divider inset by dp_8.
    RowWithBottomDivider(
        modifier =
            modifier
                .heightIn(min = dimensionResource(id = app.resources3.DimenIds.dp_48))
                .clickable {
                    // Reports an Open details action for this categoryItem, exactly as the
                    // landscape variants do.
                    onEventAction(
                        CategoryListEvent.ItemDetailsResult(
                            CategoryItemDetailsAction.Open(categoryItem)
                        )
                    )
                },
        bottomDividerStartPadding = app.resources3.DimenIds.dp_8,
        bottomDivider = Divider(app.resources3.ColorValueResources.light_frosty, app.resources3.DimenIds.dp_2),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weighted so the name and link absorb the width left beside the date and menu group.
        ListItemRow(
            modifier = Modifier.weight(1f),
            iconData = uiItem.favUrl,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Name above link with no padding between them, unlike both landscape variants.
            Column {
                // Title styled like the tablet variant: SUBTITLE_2 in black.
                composeText(
                    textModel = createTextModelWithDefaults(
                        style = TextStyleType.SUBTITLE_2,
                        color = app.resources3.ColorValueResources.black,
                        value = uiItem.name
                    )
                )
                // The link in storm_grey takes its remaining styling from
                // createTextModelWithDefaults.
                composeText(
                    textModel = createTextModelWithDefaults(
                        color = app.resources3.ColorValueResources.storm_grey,
                        value = uiItem.link
                    )
                )
            }
        }
        // Trailing date and menu group, spaced by spacingXs and centred vertically, the same as
        // the tablet version.
        Row(
            horizontalArrangement =
            Arrangement.spacedBy(ThemeDimens.getDimens().spacingXs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // date row
            Column(horizontalAlignment = Alignment.End) {
                // Date line: black OVERLINE text at MEDIUM weight.
                composeText(
                    textModel = createTextModel(
                        value = uiItem.date,
                        style = TextStyleType.OVERLINE,
                        color = app.resources3.ColorValueResources.black,
                        fontWeightType = FontWeightType.MEDIUM
                    ),
                    modifier = Modifier
                )
                // Time line in light grey at REGULAR weight, right-aligned under the date by the
                // column's End alignment.
                composeText(
                    textModel = createTextModel(
                        value = uiItem.time,
                        style = TextStyleType.OVERLINE,
                        color = app.resources3.ColorValueResources.color_gray_light,
                        fontWeightType = FontWeightType.REGULAR
                    ),
                    modifier = Modifier
                )
            }
            // more options
            MoreOptionsCategoryList(
                category = category,
                categoryItem = categoryItem,
                showcaseState = showcaseState,
                moreOptionsShowcase = moreOptionsShowcase,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                onEventAction = onEventAction
            )
        }
    }
}
