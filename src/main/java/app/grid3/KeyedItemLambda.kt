package app.grid3

/** Adapter lambda that maps the list position and the item there through [keyProvider] */
class KeyedItemLambda(
    private val keyProvider: (Int, Any?) -> Any?,
    private val list: List<*>,
) : (Int) -> Any? {

    /**
     * Passes both position and item, so keys may depend on either.
     */
    fun keyedItemAt(index: Int): Any? = keyProvider(index, list[index])

    override fun invoke(p1: Int): Any? = keyedItemAt(p1)
}
