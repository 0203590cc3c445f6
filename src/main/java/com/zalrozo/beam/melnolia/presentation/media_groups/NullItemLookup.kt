package com.zalrozo.beam.melnolia.presentation.media_groups

/**
 * Always returns null, but still rejects indices outside items.
 */
class NullItemLookup(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index] // throws if the index is out of bounds
        return null
    }
}
