/*
 * Invoking it, keyAt and indexedItem all return transform applied to the index and the item at
 * that index.
 */
package app.media.grid

class IndexedItemLambda(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
    fun indexedItem(index: Int): Any? = transform(index, items[index])
    fun keyAt(index: Int): Any? = indexedItem(index)
    override fun invoke(index: Int): Any? = keyAt(index)
}
