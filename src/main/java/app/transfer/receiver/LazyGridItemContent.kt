/*
 * Renders one lazy-grid cell per index by looking up its CapabilityData and handing it, with the
 * shared enabled flag, window and state values, to capabilityTransferringComponent. The select and
 * click callbacks both end up sending the same CapabilityReceived event for that capability.
 */
package app.transfer.receiver

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import app.transfer.components.capabilityTransferringComponent
import app.ui.components3.ExtendedWindowCategory
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import androidx.compose.foundation.lazy.grid.LazyGridItemScope as l_2

internal class LazyGridItemContent(

    private val items: List<CapabilityData>,
    private val window: ExtendedWindowCategory,
    private val modifier: l_2,
    private val isEnabled: Boolean,
    private val onEvent: (ReceivingEvent) -> Unit,
    private val state1: MutableState<Modifier>,
    private val state2: MutableState<Modifier>,

) {
    @Composable
    private fun itemContent(capabilityData: CapabilityData) {
        // Reading state1 and state2 here ties this cell's recomposition to those states; remember
        // keyed on onEvent and capabilityData reuses the action objects until either key changes.
        capabilityTransferringComponent(
            capability = capabilityData,
            isSelected = false,
            isEnabled = isEnabled,
            priorityIconSize = state1.value,
            priorityIconColor = state2.value,
            onSelected = remember(onEvent, capabilityData) { SelectItemAction(onEvent, capabilityData) },
            onClick = remember(onEvent, capabilityData) { OpenItemAction(onEvent, capabilityData) },
            modifier = modifier,
            window = window,
        )
    }

    // Grid item slot: renders the capability at the given index.
    @Composable
    operator fun invoke(scope: LazyGridItemScope, itemIndex: Int) {
        // An index outside items throws.
        itemContent(capabilityData = items[itemIndex])
    }
}
