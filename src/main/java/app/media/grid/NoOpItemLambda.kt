package app.media.grid

class NoOpItemLambda(
    val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The read still throws IndexOutOfBoundsException for an index outside items.
     */
    fun itemAt(index: Int): Any? {
        // The item is read but not used; the result is always null.
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? = itemAt(index)
}
