/*
 * Returns transform applied to the item at index in items.
 */
package app.feed.grid

class ItemAccessor(private val transform: (Any) -> Any, private val items: List<Any>) {
    fun getItem(index: Int): Any = transform(items[index])
}
