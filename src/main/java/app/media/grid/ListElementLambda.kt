package app.media.grid

/** Applies transform to the item at position index */
class ListElementLambda(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) {
    /**
     * index must be within items, or lookup throws before transform runs.
     */
    fun elementAt(index: Int): Any? = transform(items[index])
}
