package app.contentselection

/**
 * Reads the item at the index and reports no content type for it.
 */
class NullGridItemLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The lookup still enforces the list bounds by throwing.
        items[index]
        return null
    }
}
