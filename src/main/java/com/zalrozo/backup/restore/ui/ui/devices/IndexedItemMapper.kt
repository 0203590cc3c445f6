/*
 * Maps an index to transform(index, items[index]); an index outside the list throws.
 */
package com.zalrozo.backup.restore.ui.ui.devices

private class IndexedItemMapper(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        transform(index, items[index])
}
