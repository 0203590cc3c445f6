package lazy

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

/** Works out a grid's cells for the given constraints and density. */
interface MeasurePolicy {
    fun measure(density: Density, constraints: Constraints): MeasureResult
}
