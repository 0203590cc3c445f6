/*
 * Draws one dot per page in a non-scrollable row or column, with the dot at currentPage in
 * activeColor and the rest in inactiveColor. PagerIndicator sizes the list and picks its axis from
 * orientation, then fills it through indicatorItems. A LaunchedEffect keyed on currentPage
 * re-centres the list on the current dot each time the page changes. indicatorItems then sets each
 * dot's scale from its position relative to currentPage.
 */
package app.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import app.resources3.DimenIds
import u1.g_2

@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int = 0,
    itemSize: Dp = dimensionResource(DimenIds.dp_16),
    shape: Shape = g_2.f(),
    itemSpacing: Dp = dimensionResource(DimenIds.dp_8),
    activeColor: Color = Color(4293673082),
    inactiveColor: Color = Color.Companion.f(),
    orientation: DashboardEvent = DashboardEvent.Horizontal,
    onClick: ((position: Int) -> Unit)? = null,
) {
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val itemSizePx = with (density) { itemSize.toPx() }
    // Equal to pageCount, so the edge-scaling rules below are computed against the full page
    // count.
    val dotsLimit = pageCount
    // Length of all dots plus the gaps between them, e.g. 5 dots of 16dp with 8dp spacing give 80
    // + 32 = 112dp; it is applied as width for a row and as height for a column.
    val height =
        (itemSize * pageCount + itemSpacing * (pageCount - 1))

    LaunchedEffect (currentPage) {
        val layoutInfo = listState.layoutInfo

        if (orientation == DashboardEvent.Horizontal) {
            // The negative offset moves the current dot toward the middle, e.g. a 48px dot in a
            // 300px viewport gives 24 - 150 = -126.
            listState.scrollToItem(
                index = currentPage,
                scrollOffset = (itemSizePx / 2 - layoutInfo.viewportSize.width / 2).toInt()
            )
        } else {
            listState.scrollToItem(
                index = currentPage,
                scrollOffset = (itemSizePx / 2 - layoutInfo.viewportSize.height / 2).toInt()
            )
        }
    }

    if (orientation == DashboardEvent.Horizontal) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(vertical = itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            userScrollEnabled = false,
            modifier = modifier
                .width(height)
        ) {
            indicatorItems(
                pageCount,
                currentPage,
                dotsLimit,
                shape,
                activeColor,
                inactiveColor,
                itemSize,
                onClick
            )
        }
    } else {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(horizontal = itemSpacing),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            userScrollEnabled = false,
            modifier = modifier
                .height(height)
        ) {
            indicatorItems(
                pageCount,
                currentPage,
                dotsLimit,
                shape,
                activeColor,
                inactiveColor,
                itemSize,
                onClick
            )
        }
    }
}

/**
 * Adds pageCount dot boxes to the receiver list; the caller supplies the list's direction and
 * spacing.
 */
fun LazyListScope.indicatorItems(
    pageCount: Int,
    currentPage: Int,
    dotsLimit: Int,
    shape: Shape,
    activeColor: Color,
    inactiveColor: Color,
    itemSize: Dp,
    onClick: ((position: Int) -> Unit)?
) {
    items(pageCount) { index ->
        val isSelected = index == currentPage

        // Scaling logic
        val rightAlignedCondition =
            currentPage < dotsLimit / 2 && index >= dotsLimit - 1
        // With dotsLimit = pageCount = 5 and half = 2, this needs index >= currentPage + 2 and
        // index < 4, which no index meets.
        val leftAlignedCondition = currentPage >= dotsLimit / 2 &&
                index >= currentPage + dotsLimit / 2 &&
                index < pageCount - dotsLimit / 2 + 1
        val isRightFarEdgePosition =
            rightAlignedCondition || leftAlignedCondition

        // With 5 pages, this holds only for index 0, and only when currentPage is at least 3.
        val isLeftFarEdgePosition =
            index <= currentPage - dotsLimit / 2 &&
                    currentPage > dotsLimit / 2 &&
                    index < pageCount - dotsLimit + 1

        // The selected dot keeps full size, edge dots shrink to half, and all others shrink to
        // 0.8.
        val scale =
            when {
                isSelected -> 1f
                isLeftFarEdgePosition || isRightFarEdgePosition -> 0.5f
                else -> 0.8f
            }

        val modifierToUse = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(shape)
            .size(itemSize)
            .background(
                color = if (isSelected) activeColor else inactiveColor,
                shape = shape
            )
            .then(
                if (onClick != null) {
                    Modifier.clickable {
                        onClick(index)
                    }
                } else {
                    // Without onClick, no click handling is added to the dot.
                    Modifier
                }
            )
        Box(
            modifier = modifierToUse,
        )
    }
}
