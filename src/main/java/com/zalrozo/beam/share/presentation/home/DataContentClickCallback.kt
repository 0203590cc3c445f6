package com.zalrozo.beam.share.presentation.home

import com.zalrozo.migration.model.DataContent
import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * More click on a grid item: selects the item's own data content,
 * whatever content is passed in.
 */
class DataContentClickCallback(
    private val onClick: (DataContent) -> Unit,
    private val contentItem: ContentItem,
) : (DataContent) -> Unit {
    fun onDataContentClick(it: DataContent) {
        onClick(contentItem.dataContent)
    }

    /**
     * Lets an instance stand directly where a (DataContent) -> Unit callback is expected.
     */
    override fun invoke(it: DataContent) { onDataContentClick(it) }
}
