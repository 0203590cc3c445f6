/*
 * Placement callback that forwards each placement scope it receives to measurer.h, together with
 * the items list and lookup map fixed at construction.
 */
package app.medialist.tablet

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

internal class ItemActionLambda(
    private val measurer: y_2,
    private val items: List<Any?>,
    private val lookup: Map<Any?, Any?>,
) : (v0_2.PlacementScope) -> Unit {

    private fun dispatchItem(item: v0_2.PlacementScope) {
        // The same items and lookup instances are passed on every call.
        measurer.h(
            item,
            items,
            lookup
        )
    }

    override fun invoke(p1: v0_2.PlacementScope) {
        dispatchItem(p1)
    }
}
