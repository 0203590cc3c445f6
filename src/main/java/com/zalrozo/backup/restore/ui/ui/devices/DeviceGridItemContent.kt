/*
 * Composes one lazy-grid cell for the item at the index the grid passes in. The cell is sized the
 * same way the flow-column content sizes each device: its width is capped at the width state minus
 * the offset, and its height is the expanded or collapsed spacing.
 */
package com.zalrozo.backup.restore.ui.ui.devices

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui2.DeviceUi
import devices.DevicesUiState
import window.WindowSize

internal class DeviceGridItemContent(
    private val items: List<Any?>,
    private val offset: Float,
    private val expandedSpacing: Float,
    private val collapsedSpacing: Float,
    private val windowSize: WindowSize,
    private val model: DevicesViewModel,
    private val widthState: MutableState<Dp>,
    private val uiState: State<DevicesUiState>,
) : @Composable
LazyGridItemScope.(Int) -> Unit {


    @Composable
    override fun invoke(
        p1: LazyGridItemScope,
        p2: Int
    ) {
        // The item list is untyped, so an element that is not a DeviceUi makes this cast throw.
        // The grid index is passed on as the device's index.
        val localDev = items[p2] as DeviceUi
        // For example, an expanded device with an expandedSpacing of 120 gets a cell 120 dp tall.
        val itemHeight = if (localDev.isExpanded) expandedSpacing else collapsedSpacing
        val maxWidth = widthState.value.value - offset
        val mod = Modifier.widthIn(max = maxWidth.dp).height(itemHeight.dp)
        IndexItems(
            mod,
            windowSize,
            uiState.value,
            p2,
            localDev,
            model::onEvent
        )
    }
}
