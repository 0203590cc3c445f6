package com.zalrozo.beam.share.presentation.home

import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * Start click on a grid item: opens the details for its path.
 */
class ItemDetailCallback(
    private val onEvent: (HomeEvent) -> Unit,
    private val contentItem: ContentItem,
) : () -> Unit {
    fun invokeItemDetail() {
        // Only the content's path is sent, not the whole data content.
        onEvent(HomeEvent.OnDetailsClick(contentItem.dataContent.path))
    }

    override fun invoke() { invokeItemDetail() }
}
