package app.grid3

/** Reads the item at an index and always returns null */
class TouchItemLambda(private val list: List<*>) : (Int) -> Any? {

    fun touchItemAt(index: Int): Any? {
        // The read still throws IndexOutOfBoundsException for an index outside the list.
        list[index]
        return null
    }

    override fun invoke(p1: Int): Any? = touchItemAt(p1)
}
