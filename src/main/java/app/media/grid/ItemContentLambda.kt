/*
 * Maps an index to content by applying content to that list item.
 */
package app.media.grid

class ItemContentLambda(
    val content: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    fun itemAt(index: Int): Any? = content(items[index])
    override fun invoke(index: Int): Any? = itemAt(index)
}
