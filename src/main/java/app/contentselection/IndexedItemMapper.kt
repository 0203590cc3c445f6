/*
 * Turns an index into transform(index, items[index]), so callers pass only the index.
 */
package app.contentselection

class IndexedItemMapper(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return transform(index, items[index])
    }
}
