/*
 * Wraps a measure function so that it reruns only when the constraints or the density factor
 * differ from the previous call. Otherwise the stored MeasureResult is returned. The first call
 * always measures, because cachedResult starts as null.
 */
package lazy

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

/**
 * Reuses the last measure result while the constraints and the density stay the same.
 */
class MeasureCache(
    private val measure: (Density, Constraints) -> MeasureResult
) : MeasurePolicy {

    private var cachedResult: MeasureResult? = null
    private var constraints: Constraints = Constraints()
    private var density: Float = 0f

    override fun measure(density: Density, constraints: Constraints): MeasureResult {
        val cachedResult = cachedResult
        // Only density.density is compared, so a Density that differs in fontScale alone still
        // returns the cached result.
        return if (cachedResult != null && this.constraints == constraints && this.density == density.density) {
            cachedResult
        } else {
            this.constraints = constraints
            this.density = density.density

            measure.invoke(density, constraints).also {
                this.cachedResult = it
            }
        }
    }
}
