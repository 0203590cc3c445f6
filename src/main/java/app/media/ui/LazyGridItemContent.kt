/*
 * Renders one capability cell of a lazy grid by passing the CapabilityData at the given index to
 * redrawCapabilityComponent, together with the dialog's transferCompleted flag. Item 0 gets a
 * showcase modifier built from the dialog's showcase state, with label as its text key. Every
 * other item gets a plain Modifier. Skip events from the cell become
 * SendingAction.UpdateCapability through a CapabilitySkippedAdapter.
 */
package app.media.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import app.dialog.SenderTransferringDataViewState
import app.text.compose.addShowCaseModifierWithDefaults
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import androidx.compose.ui.graphics.Color as l1_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope as l_2
import app.ui.components3.ExtendedWindowCategory

class LazyGridItemContent(
    private val capabilities: List<CapabilityData>,
    private val dialogState: SenderTransferringDataViewState,
    private val category: ExtendedWindowCategory,
    private val contentScope: l_2,
    private val onAction: (SendingAction) -> Unit,
    private val label: String
) {

    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        // The index must lie within capabilities, or List.get throws IndexOutOfBoundsException.
        val itemData = capabilities[index]
        // Only the first item carries the showcase highlight.
        val modifier = if (index == 0) {
            val state = dialogState.showcaseState
            Modifier.addShowCaseModifierWithDefaults(
                showcaseState = state,
                index = 0,
                textKey = label,
                shape = l1_2.b.a(),
                position = l1_2.b.k()
            )
        } else {
            Modifier
        }
        // The adapter is remembered with onAction as its key, so the same instance is kept across
        // recompositions until onAction changes. This keeps the skip callback's identity stable.
        redrawCapabilityComponent(
            trailingContent = null,
            category = category,
            contentScope = contentScope,
            modifier = modifier,
            onClick = null,
            glideOptions = null,
            item = itemData,
            shouldCollect = true,
            transferCompleted = dialogState.transferCompleted,
            onAll = null,
            networkTransferInfo = null,
            onCapabilitySkipped = remember(onAction) { CapabilitySkippedAdapter(onAction) }
        )
    }
}
