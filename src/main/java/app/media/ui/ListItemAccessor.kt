package app.media.ui

class ListItemAccessor(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = getItemAt(index)

    // Reads the item at the index; no content type is given, so the result is always null.
    fun getItemAt(index: Int): Any? {
        // An index outside the list still throws IndexOutOfBoundsException.
        items.get(index)
        return null
    }
}
