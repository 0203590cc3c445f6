package app.grid3

/** Adapter lambda that maps the item at an index through [mapper] */
class ListItemLambda(
    private val mapper: (Any?) -> Any?,
    private val list: List<*>,
) : (Int) -> Any? {

    /**
     * An out-of-range index throws before mapper is called.
     */
    fun itemAt(index: Int): Any? = mapper(list[index])

    override fun invoke(p1: Int): Any? = itemAt(p1)
}
