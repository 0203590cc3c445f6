/*
 * Placement lambda: invoking it hands the placement scope, the children and their placeables to
 * the measurer's performLayout.
 */
package app.grid3

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/** ItemBindingAction — runs the measurer's layout pass for the measured children */
class ItemBindingAction(
    private val measurer: Measurer,
    private val list: List<*>,
    private val map: Map<*, *>,
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Both casts are unchecked, so list must hold Measurables and map must key those Measurables
     * to their Placeables.
     */
    fun bindItem(item: Placeable.PlacementScope) =
        measurer.performLayout(item, list as List<Measurable>, map as Map<Measurable, Placeable>)

    override fun invoke(p1: Placeable.PlacementScope) = bindItem(p1)
}
