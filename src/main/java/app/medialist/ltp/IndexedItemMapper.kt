/*
 * Maps an index to function(index, items[index]); an index outside items throws.
 */
package app.medialist.ltp

class IndexedItemMapper(
  private val function: (Int, Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any {
  override fun invoke(p1: Int): Any {
    val input = items[p1]
    return function(p1, input)
  }
}
