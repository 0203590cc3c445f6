package app.windowsize

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width size classes and the smallest width each starts at.
 */
enum class WidthBreakpoints(val minWidth: Dp) {
    COMPACT(0.dp),
    MEDIUM(600.dp),
    EXPANDED(840.dp);

    companion object {
        fun defaultSet(): Set<WidthBreakpoints> = entries.toSet()

        /**
         * The widest class of [supported] that [width] reaches; below all of them, the narrowest.
         */
        fun sizeClassFor(width: Dp, supported: Set<WidthBreakpoints>): WidthBreakpoints {
            require(supported.isNotEmpty()) { "Must support at least one size class" }
            return supported.filter { width >= it.minWidth }.maxByOrNull { it.minWidth }
                ?: supported.minBy { it.minWidth }
        }
    }
}
