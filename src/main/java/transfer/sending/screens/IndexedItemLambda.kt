package transfer.sending.screens

import kotlin.jvm.internal.Lambda

// Content type for each grid index; the item is read but no type is given.
public class IndexedItemLambda(
  private val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {
  /**
   * Reading items[index] still throws for an out-of-range index. The result is always null.
   */
  public fun contentTypeAt(index: Int): Any? {
    items[index]
    return null
  }

  override fun invoke(index: Int): Any? {
    return contentTypeAt(index)
  }
}
