/*
 * Returns a key lambda that reads the item at each index, then returns null.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * Indexing items first means an index outside the list still throws before the lambda returns.
 */
private fun ItemKeyLambda(items: List<ContentItem>): (Int) -> Any? = { index ->
    items[index]
    null
}
