/*
 * Placement lambda that passes the placement scope, the item list and the map unchanged to the
 * measurer's h call.
 */
package app.ui.components2

import androidx.constraintlayout.compose.Measurer as y_2

class ItemBinder(
    private val chainMeasurer: y_2,
    private val items: List<Any>,
    private val map: Map<Any, Any>
) : (androidx.compose.ui.layout.Placeable.a_2) -> Unit {


    override fun invoke(placementScope: androidx.compose.ui.layout.Placeable.a_2) {
        chainMeasurer.h( placementScope, items, map )
    }
}
