package app.contentselection

/**
 * Reads the item at the index and reports no content type for it.
 */
class NullGridTypeLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Out-of-range indexes throw even though nothing is returned.
        items[index]
        return null
    }
}
