/*
 * Renders one selectable item in the dashboard grid, choosing the cell by window category, and
 * reports a tap as FileSelected with the item's file name. The list and callback are fixed at
 * construction; the grid supplies each index.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import androidx.compose.runtime.Composable
import app.capability2.ApkItem
import window.WindowCategory
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

internal class SelectableItemsContent(
    private val windowCategory: WindowCategory,
    private val items: List<ApkItem>,
    private val onEvent: (SenderDashboardEvents) -> Unit
) {
    /**
     * index must be within items, as items[index] is read without a check: with three items, index
     * 3 throws.
     */
    @Composable
    fun renderItem(item: LazyGridItemScope, index: Int) {
        when(windowCategory) {
            // Mobile layouts and tablet landscape use the row cell; only tablet portrait uses the
            // square cell.
            WindowCategory.MOBILE_PORTRAIT,
            WindowCategory.MOBILE_LANDSCAPE,
            WindowCategory.TABLET_LANDSCAPE ->
                CustomExtensionItem(
                    windowCategory,
                    items[index],
                    onClick = { emitItemClick(onEvent, items, index) }
                )
            WindowCategory.TABLET_PORTRAIT ->
                CustomExtensionItemSquare(
                    windowCategory,
                    items[index],
                    onClick = { emitItemTap(onEvent, items, index) }
                )
        }
    }

    private fun emitItemClick(
        onEvent: (SenderDashboardEvents) -> Unit,
        items: List<ApkItem>,
        index: Int
    ) {
        onEvent.invoke(SenderDashboardEvents.FileSelected(items[index].fileName))
    }
    private fun emitItemTap(
        onEvent: (SenderDashboardEvents) -> Unit,
        items: List<ApkItem>,
        index: Int
    ) {
        onEvent.invoke(SenderDashboardEvents.FileSelected(items[index].fileName))
    }
}
