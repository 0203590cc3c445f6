package app.windowsize

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Height size classes and the smallest height each starts at.
 */
enum class HeightBreakpoints(val minHeight: Dp) {
    COMPACT(0.dp),
    MEDIUM(480.dp),
    EXPANDED(900.dp);

    companion object {
        fun defaultSet(): Set<HeightBreakpoints> = entries.toSet()

        /**
         * The tallest class of [supported] that [height] reaches; below all of them, the lowest.
         */
        fun sizeClassFor(height: Dp, supported: Set<HeightBreakpoints>): HeightBreakpoints {
            require(supported.isNotEmpty()) { "Must support at least one size class" }
            return supported.filter { height >= it.minHeight }.maxByOrNull { it.minHeight }
                ?: supported.minBy { it.minHeight }
        }
    }
}
