package app.grid3

/**
 * Holds the list only to range-check the indices given to invoke.
 */
class ItemPeekLambda(
    val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return peekItem(index)
    }

    // Reads the item at the index (throws if it is out of range); always yields null
    fun peekItem(index: Int): Any? {
        items.get(index)
        return null
    }
}
