package com.zalrozo.beam.share.presentation.sender.selection

import content.Content as ContentItem

/** Action that selects the item at the given index. */
internal class ItemSelectedAction(
    private val onEvent: (SelectionAction) -> Unit,
    private val index: Int,
    private val item: ContentItem,
) : () -> Unit {
    /**
     * Index and item are fixed when the action is built, so the event carries those values.
     */
    fun selectItem() {
        onEvent(SelectionAction.ItemSelected(index, item))
    }

    override fun invoke() {
        selectItem()
    }
}
