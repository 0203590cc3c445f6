/*
 * Layout callback that stores half of a node's laid-out width, converted to dp, into the given
 * width state.
 */
package com.zalrozo.backup.restore.ui.ui.devices

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class CoordinatesListener(
    private val density: Density,
    private val widthState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Only the first measurement is kept: half of the laid-out width.
        if (widthState.value == 0.0.dp) {
            // The pixel width is halved with integer division and then converted. For example, 601
            // px at density 2 gives 300 px, or 150 dp. A width under 2 px gives 0 dp, so the next
            // callback measures again.
            widthState.value = with(density) { (coordinates.size.width / 2).toDp() }
        }
    }
}
