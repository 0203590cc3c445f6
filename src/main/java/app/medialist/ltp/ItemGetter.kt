/*
 * Reads items at the given index, throwing when that index is out of range.
 */
package app.medialist.ltp

class ItemGetter(private val items: List<Any?>) : (Int) -> Any? {
  override fun invoke(p1: Int): Any? {
    items[p1]
    return null
  }
}
