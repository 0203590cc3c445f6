/*
 * Renders one cell of a lazy grid of capabilities. invoke looks up the list entry by grid index
 * and casts it to CapabilityData. It adds a showcase highlight to the first cell only, then hands
 * the transfer-completed state and a remembered callback to
 * CapabilityTransferringComponentSMLRecompose, with selected always true. Check changes reach the
 * owner as SendingAction.UpdateCapability through onAction.
 */
package app.transfer.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import app.dialog.SenderTransferringDataViewState
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned
import capability.Capability
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import androidx.compose.ui.graphics.Color as l1_2
import info.ComposeInfo

class CapabilityGridItemContent(
    private val list: List<*>,
    private val transferState: SenderTransferringDataViewState,
    private val itemInfo: ComposeInfo,
    private val onAction: (SendingAction) -> Unit,
    private val showcaseState: ShowcaseState,
    private val description: String
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = list.get(index);
        // An entry that is not CapabilityData throws ClassCastException here, so the list must
        // hold only that type.
        val capability = item as CapabilityData;
        var modifier: Modifier = Modifier;
        if (index == 0) {
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = showcaseState,
                order = 0,
                overlayColor = l1_2.Black,
                highlightColor = l1_2.Transparent,
                text = description
            );

        }
        val pendingTransfer = transferState.getTransferCompleted();
        // Keyed on onAction, so the same lambda instance is kept across recompositions until
        // onAction changes.
        val onCapabilityCheckChanged = remember(onAction) {
            { skippedCapability: Capability ->
                onAction(
                    SendingAction.UpdateCapability(skippedCapability)
                )
            }
        };
        CapabilityTransferringComponentSMLRecompose(
            composeInfo = itemInfo,
            selected = true,
            pendingTransfer = pendingTransfer,
            capability = capability,
            onCapabilityCheckChanged = onCapabilityCheckChanged,
            modifier = modifier
        );
    }
}
