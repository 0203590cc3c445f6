package app.media.grid

class IndexedItemLambda(
    val keyOf: (Int, Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Passes both index and item to keyOf; index must be within items.
     */
    fun keyAt(index: Int): Any? = keyOf(index, items[index])
    override fun invoke(index: Int): Any? = keyAt(index)
}
