package com.zalrozo.beam.share.presentation.home

import app.contentselection.ContentSelectionUiState.Content as ContentItem

// ─────────────────────────────────────────────────────────────────────────────
// Content type lookup for the indexed grid items
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Reads the item at the index; grid items carry no content type.
 */
class ItemKeyAccessor(private val items: List<ContentItem>) {
    operator fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside items before null is returned.
        items[index]
        return null
    }
}
