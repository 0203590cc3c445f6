package app.contentselection

/**
 * Reads the item at the index and reports no content type for it.
 */
class NullItemLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The read still throws for an index outside the list.
        items[index]
        return null
    }
}
