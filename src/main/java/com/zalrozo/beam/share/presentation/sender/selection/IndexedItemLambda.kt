package com.zalrozo.beam.share.presentation.sender.selection

/** Maps an index to the result of [block] for the item at that index. */
private class IndexedItemLambda<T>(
    private val block: (Int, T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * items[index] throws IndexOutOfBoundsException outside 0 until items.size. block receives
     * both the index and the item.
     */
    fun itemAt(index: Int): Any? {
        return block(index, items[index])
    }

    override fun invoke(p1: Int): Any? {
        return itemAt(p1)
    }
}
