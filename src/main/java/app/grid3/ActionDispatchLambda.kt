package app.grid3

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

// Hands the scope, together with the captured list and map, to the captured handler
class ActionDispatchLambda(
    val measurer: y_2,
    val items: List<Any?>,
    val map: Map<Any?, Any?>,
) : (v0_2.PlacementScope) -> Unit {

    override fun invoke(action: v0_2.PlacementScope) {
        dispatch(action)
    }

    /**
     * Forwards the action with the list and map fixed at construction, on every call.
     */
    fun dispatch(action: v0_2.PlacementScope) {
        measurer.h(action, items, map)
    }
}
