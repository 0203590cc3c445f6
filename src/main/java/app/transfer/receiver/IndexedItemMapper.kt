/*
 * Maps an index to the transformed list element; out-of-range indices throw.
 */
package app.transfer.receiver

internal class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
