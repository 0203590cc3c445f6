/*
 * Turns an (index, item) content function into an index-only function by looking up items[index]
 * and passing both.
 */
package app.medialist.tablet

internal class IndexedItemContent(
    private val content: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    private fun indexedItemAt(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before content runs.
        return content(index, items[index])
    }

    override fun invoke(p1: Int): Any? {
        return indexedItemAt(p1)
    }
}
