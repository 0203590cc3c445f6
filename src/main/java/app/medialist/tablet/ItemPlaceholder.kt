/*
 * Index-to-key function that returns null for every valid index.
 */
package app.medialist.tablet

internal class ItemPlaceholder(
    private val items: List<Any?>,
) : (Int) -> Any? {

    private fun placeholderAt(index: Int): Any? {
        // Indexing first means an out-of-range index still throws IndexOutOfBoundsException.
        items[index]
        return null
    }

    override fun invoke(p1: Int): Any? {
        return placeholderAt(p1)
    }
}
