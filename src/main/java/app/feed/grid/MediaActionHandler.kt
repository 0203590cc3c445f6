/*
 * handleAction passes the placement scope, together with the stored items and itemMap, to the
 * measurer's h method.
 */
package app.feed.grid

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

class MediaActionHandler(
    private val measurer: y_2,
    private val items: List<Any>,
    private val itemMap: Map<Int, Any>
) {
    fun handleAction(item: v0_2.PlacementScope) {
        measurer.h(item, items, itemMap)
    }
}
