package com.zalrozo.beam.share.presentation.sender.selection

import content.Content as ContentItem

/** Action that sends the path of the item's content as a [SelectionAction.FileAdded] event. */
internal class ItemDetailsAction(
    private val onEvent: (SelectionAction) -> Unit,
    private val item: ContentItem,
) : () -> Unit {
    /**
     * Only the path of item.dataContent is sent, as a FileAdded event.
     */
    fun openDetails() {
        onEvent(SelectionAction.FileAdded(item.dataContent.path))
    }

    override fun invoke() {
        openDetails()
    }
}
