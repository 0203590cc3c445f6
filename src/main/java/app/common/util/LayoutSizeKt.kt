package app.common.util

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.dp
import window.WindowCategory

/**
 * Returns the grid layout size for large cards based on the current window category.
 *
 * @receiver The current window category (mobile or tablet).
 * @return A [GridCells] object that defines the layout structure.
 *
 * **Layout Configurations:**
 *  * **Mobile Portrait**: Displays cards in a fixed grid of 4 items per row.
 *  * **Mobile Landscape**: Uses an adaptive layout with a minimum card width of 80dp.
 *  * **Tablet Portrait**: Uses an adaptive layout with a minimum card width of 124dp.
 *  * **Tablet Landscape**: Same as tablet portrait.
 *
 *  **Example Usage:**
 * ```
 * LazyVerticalGrid(columns = currentCategory.largeCardSize()) {
 *     items(data) { item ->
 *         LargeCard(item)
 *     }
 * }
 *```
 */
fun WindowCategory.largeCardSize(): GridCells {
    return when (this) {
        WindowCategory.MOBILE_PORTRAIT -> GridCells.Fixed(4)
        WindowCategory.MOBILE_LANDSCAPE -> GridCells.Adaptive(minSize = 80.dp)
        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.TABLET_LANDSCAPE -> GridCells.Adaptive(minSize = 124.dp)
    }

}

/**
 * Phones use adaptive columns whose count follows the screen width; tablets use fixed counts of 5
 * and 7, so items widen with the screen.
 */
fun WindowCategory.listItemSize() : GridCells{
    return when (this) {
        WindowCategory.MOBILE_PORTRAIT -> GridCells.Adaptive(minSize = 100.dp)
        WindowCategory.MOBILE_LANDSCAPE -> GridCells.Adaptive(minSize = 80.dp)
        WindowCategory.TABLET_PORTRAIT -> GridCells.Fixed(5)
        WindowCategory.TABLET_LANDSCAPE -> GridCells.Fixed(7)
    }
}

/**
 * Currently the same configuration as largeCardSize, but defined separately, so changing one does
 * not change the other.
 */
fun WindowCategory.compactCardSize(): GridCells {
    return when (this) {
        WindowCategory.MOBILE_PORTRAIT -> GridCells.Fixed(4)
        WindowCategory.MOBILE_LANDSCAPE -> GridCells.Adaptive(minSize = 80.dp)
        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.TABLET_LANDSCAPE -> GridCells.Adaptive(minSize = 124.dp)
    }
}
