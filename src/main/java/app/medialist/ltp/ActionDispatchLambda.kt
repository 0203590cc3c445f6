/*
 * Adapts a placement-scope lambda that passes the scope, items and map to measurer.h on each call.
 */
package app.medialist.ltp

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

class ActionDispatchLambda(
  private val measurer: y_2,
  private val items: List<*>,
  private val map: Map<*, *>
) : (v0_2.PlacementScope) -> Unit {
  override fun invoke(item: v0_2.PlacementScope) {
    measurer.h(item, items, map)
  }
}
