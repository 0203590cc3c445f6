/*
 * Lays out one tab as a label above an indicator bar, with the bar stretched to the label's width.
 */
package download.tabs

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

object TabRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val indicatorHorizontalGap = 12.dp.roundToPx()
        val indicatorVerticalGap = 8.dp.roundToPx()
        val tabLayoutPlaceable = measurables[0].measure(constraints)
        val indicatorLayoutPlaceable = measurables[1].measure(
            Constraints.fixedWidth(tabLayoutPlaceable.width)
        )
        // The height adds 12dp above the label and 8dp below it. At density 1, a 20px label and a
        // 3px bar give 20+12+8+3 = 43px, with the label at y 12 and the bar at y 40.
        val height = tabLayoutPlaceable.measuredHeight + indicatorHorizontalGap + indicatorVerticalGap + indicatorLayoutPlaceable.measuredHeight
        return layout(tabLayoutPlaceable.width, height) {
            // place text
            tabLayoutPlaceable.place(0, indicatorHorizontalGap)
            // place indicator at the bottom
            indicatorLayoutPlaceable.place(0, height - indicatorLayoutPlaceable.measuredHeight)
        }
    }
}
