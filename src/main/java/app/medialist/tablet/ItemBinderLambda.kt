/*
 * Placement block for a custom layout: within the placement scope it hands the measured children
 * and their placeables to the ConstraintLayout Measurer, which positions them.
 */
package app.medialist.tablet

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

internal class ItemBinderLambda(
    private val measurer: Measurer,
    private val list: List<Measurable>,
    private val map: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override operator fun invoke(it: Placeable.PlacementScope) {
        measurer.performLayout(it, list, map)
    }
}
