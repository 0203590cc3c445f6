/*
 * Turns a plain grid item click into a no-argument function object that forwards the item's
 * DataContent to onSelect; GridItemRenderer remembers one per handler and item.
 */
package com.zalrozo.beam.share.presentation.home

import com.zalrozo.migration.model.DataContent
import app.contentselection.ContentSelectionUiState.Content as ContentItem

// ─────────────────────────────────────────────────────────────────────────────
// LoadGridContentItem callbacks
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Click on a grid item: selects its data content.
 */
class ItemClickCallback(
    private val onSelect: (DataContent) -> Unit,
    private val contentItem: ContentItem,
) : () -> Unit {
    fun invokeItemClick() {
        // dataContent is read at click time from the captured item.
        onSelect(contentItem.dataContent)
    }

    override fun invoke() { invokeItemClick() }
}
