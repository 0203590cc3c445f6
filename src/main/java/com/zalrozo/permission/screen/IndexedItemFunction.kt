package com.zalrozo.permission.screen

// Maps a list index to the transformed item at that position.
class IndexedItemFunction(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws; transform runs again on every call.
     */
    override fun invoke(index: Int): Any? = transform(items[index])
}
