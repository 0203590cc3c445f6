package lazy

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.annotated.Preconditions

/**
 * Describes how the cross axis of a grid is split into cells.
 */
sealed interface GridCells {
    /**
     * Calculates the cells on the cross axis.
     *
     * @param density [Density] of the current environment
     * @param size [Int] available space
     * @param spacing [Int] spacing between each cell
     */
    fun calculateSpans(density: Density, size: Int, spacing: Int): List<Int>

    /**
     * [GridCells] with fixed amount of [count] cells on the cross axis
     *
     * @param count Exact amount of cells to fit in cross axis
     */
    class Fixed(private val count: Int) : GridCells {
        // A count of zero or less is rejected at construction, so calculateSpans never asks for
        // zero cells.
        init {
            if (count <= 0) {
                Preconditions.fail("Provided count should be larger than zero")
            }
        }

        override fun calculateSpans(density: Density, size: Int, spacing: Int): List<Int> {
            return spans(size, count, spacing)
        }

        override fun equals(other: Any?): Boolean {
            return other is Fixed && count == other.count
        }

        // Equal counts give equal hashes, which keeps this consistent with equals.
        override fun hashCode(): Int {
            return -count
        }
    }

    /**
     * [GridCells] with as many cells as fit in the available space, at least one.
     *
     * @param minSize min dimension size for a cell
     */
    class Adaptive(private val minSize: Dp) : GridCells {

        /**
         * A size of zero or below is rejected before any measuring.
         */
        init {
            if (minSize <= 0.dp) {
                Preconditions.fail("Provided min size should be larger than zero.")
            }
        }

        override fun calculateSpans(density: Density, size: Int, spacing: Int): List<Int> {
            // n cells with n-1 gaps fit when n*(min+spacing) <= size+spacing. For example, size
            // 1000, spacing 10 and min 100px give 1010/110 = 9 cells. The result is at least 1
            // even when the space is too small.
            val cellCount = maxOf((size + spacing) / (density.roundToPx(minSize) + spacing), 1)
            return spans(size, cellCount, spacing)
        }

        override fun equals(other: Any?): Boolean {
            return other is Adaptive && minSize == other.minSize
        }

        override fun hashCode(): Int {
            return minSize.hashCode()
        }
    }
}
