/*
 * Passes each index, with its item from items, to content and returns the result; an index outside
 * items throws.
 */
package app.feed.grid

class IndexedItemContent(
    private val content: (Int, Any) -> Any,
    private val items: List<Any>
) {
    fun getIndexedItem(index: Int): Any = content(index, items[index])
}
