/*
 * Turns an index into transform's result for that index and the list item stored there.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

class IndexedItemMapper(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(index, items[index])
}
