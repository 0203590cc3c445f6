/*
 * Draws one content tile of the home grid: it looks up the ContentItem by grid index and hands its
 * data, type and a date-based background colour to LoadGridContentItem, wrapping each click action
 * in a callback object.
 */
package com.zalrozo.beam.share.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import com.zalrozo.migration.model.DataContent
import app.ui.components2.ColorCycler
import components.LoadGridContentItem
import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * Renders a single ContentItem of the home grid.
 */
class GridItemRenderer(
    private val items: List<ContentItem>,
    private val colorCycler: ColorCycler,
    private val onSelect: (DataContent) -> Unit,
    private val onEvent: (HomeEvent) -> Unit,
) {
    @Composable
    operator fun invoke(
        item: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val contentItem = items[index]
        // Each callback is remembered per handler and item, so recomposing with the same pair
        // reuses the object; isSelected is always false here.
        LoadGridContentItem(
            dataContent = contentItem.dataContent,
            contentType = contentItem.dataContent.contentType,
            isSelected = false,
            onClick = remember(onSelect, contentItem) { ItemClickCallback(onSelect, contentItem) },
            onStartClick = remember(onEvent, contentItem) { ItemDetailCallback(onEvent, contentItem) },
            onMoreClick = remember(onSelect, contentItem) { DataContentClickCallback(onSelect, contentItem) },
            textSize = 10.sp,
            itemBackgroundColorResId = colorCycler.colorFor(contentItem.dataContent.date),
        )
    }
}
