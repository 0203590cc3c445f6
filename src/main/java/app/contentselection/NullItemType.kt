package app.contentselection

/**
 * Reads the item at the index and reports no content type for it.
 */
class NullItemType(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here before null returns.
        items[index]
        return null
    }
}
