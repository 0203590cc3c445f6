/*
 * Looks up items[index] and returns transform of it; an out-of-range index throws.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

class ListItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
