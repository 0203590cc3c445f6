/*
 * Wraps a Measurer call as a (PlacementScope) -> Unit block, forwarding each scope with the rows
 * and map captured at construction.
 */
package app.media.grid

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

class ApplyRowsLambda(
    val measurer: y_2,
    val rows: List<Any?>,
    val map: Map<Any?, Any?>,
) : (v0_2.PlacementScope) -> Unit {
    fun apply(scope: v0_2.PlacementScope) {
        measurer.h(scope, rows, map)
    }

    override fun invoke(scope: v0_2.PlacementScope): Unit {
        return apply(scope)
    }
}
