/*
 * Maps an index to transform(index, items[index]); an index outside items makes the list lookup
 * throw.
 */
package app.grid3

class IndexedItemMapper(
    val transform: (Int, Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return mapIndexed(index)
    }

    fun mapIndexed(index: Int): Any? {
        val element = items.get(index)
        return transform.invoke(index, element)
    }
}
