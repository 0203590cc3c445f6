package app.medialist.tablet

internal class ListItemLookup(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * The index must lie within items, and the result is transform applied to items[index].
     */
    private fun itemAt(index: Int): Any? {
        return transform(items[index])
    }

    override fun invoke(p1: Int): Any? {
        return itemAt(p1)
    }
}
