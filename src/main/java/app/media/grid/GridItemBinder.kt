/*
 * Passes a media action item to the measurer's bind call, together with the shared item list and
 * extras map.
 */
package app.media.grid

import constraint.ChainMeasurer
import placement.ItemHolder

class GridItemBinder(
    private val measurer: ChainMeasurer,
    private val items: List<Any?>,
    private val extras: Map<Any?, Any?>,
) {
    fun bindItem(item: ItemHolder.MediaActionItem) {
        measurer.bind(item, items, extras)
    }
}
