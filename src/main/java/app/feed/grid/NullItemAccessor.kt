/*
 * Reads items at index, so an out-of-range index throws, and otherwise always returns null.
 */
package app.feed.grid

class NullItemAccessor(private val items: List<Any>) {
    fun getNullItem(index: Int): Nothing? {
        items[index]
        return null
    }
}
