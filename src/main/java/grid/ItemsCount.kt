package grid

import androidx.compose.ui.unit.Dp

/**
 * How many items of [itemHeight] (or [minItemHeight], whichever is larger) fit one above another in
 * [available], with [spacing] between them; at least one.
 */
fun calculateItemsCount(available: Dp, spacing: Dp, itemHeight: Dp, minItemHeight: Dp): Int {
    val slot = maxOf(itemHeight, minItemHeight) + spacing
    return maxOf(1, ((available + spacing) / slot).toInt())
}
