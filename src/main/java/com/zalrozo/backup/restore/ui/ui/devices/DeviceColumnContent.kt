/*
 * Composes every device in the current UI state as an item of a flow column. Each item's width is
 * capped at the shared width state minus a fixed offset, with both read as plain dp numbers. Its
 * height is the expanded or collapsed spacing, chosen by the device's flag. Each item receives the
 * whole state, its index, the device and the view model's onEvent as its event callback.
 */
package com.zalrozo.backup.restore.ui.ui.devices

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import devices.DevicesUiState
import window.WindowSize

private class DeviceColumnContent(
    private val uiState: State<DevicesUiState>,
    private val offset: Float,
    private val expandedSpacing: Float,
    private val collapsedSpacing: Float,
    private val windowSize: WindowSize,
    private val model: DevicesViewModel,
    private val widthState: MutableState<Dp>
) : @Composable FlowColumnScope.() -> Unit {
    @Composable
    override fun invoke(p1: FlowColumnScope) {
        val item = uiState.value.devices
        var i = 0
        val size = item.size
        // The loop bound is taken once from the list, while each device is read again through
        // uiState.value on every pass.
        while (i < size) {
            val localDev = uiState.value.devices[i]
            val itemHeight = if (localDev.isExpanded) expandedSpacing else collapsedSpacing
            // A width state of 150 dp and an offset of 16 give a 134 dp cap.
            val maxWidth = widthState.value.value - offset
            val mod = Modifier.widthIn(max = maxWidth.dp).height(itemHeight.dp)
            IndexItems(
                mod,
                windowSize,
                uiState.value,
                i,
                localDev,
                model::onEvent
            )
            i++
        }
    }
}
