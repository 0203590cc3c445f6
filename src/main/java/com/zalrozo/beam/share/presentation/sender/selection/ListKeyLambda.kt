package com.zalrozo.beam.share.presentation.sender.selection

/** Reads the item at an index and yields no value for it. */
private class ListKeyLambda<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Always yields null, whatever the item. The read only checks the index is within 0 until
     * items.size.
     */
    private fun keyAt(index: Int): Any? {
        items[index]
        return null
    }

    override fun invoke(p1: Int): Any? {
        return keyAt(p1)
    }
}
