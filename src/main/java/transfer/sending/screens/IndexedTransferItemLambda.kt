package transfer.sending.screens

import kotlin.jvm.internal.Lambda

// Content type for each grid index; the item is read but no type is given.
public class IndexedTransferItemLambda(
  private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
  /**
   * items[index] still throws for an out-of-range index. The type is always null.
   */
  public fun contentTypeAt(index: Int): Any? {
    items[index]
    return null
  }

  override fun invoke(index: Int): Any? {
    return contentTypeAt(index)
  }
}
