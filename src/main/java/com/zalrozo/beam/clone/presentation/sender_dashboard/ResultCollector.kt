package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.ads2.AdType
import androidx.compose.ui.graphics.Color as l1_2
import app.storage.SelectionState
import app.storage.SizeValue
import app.transfer.state.UiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * [FlowCollector] that reacts to [SelectionState] updates of the capability
 * selection and reflects them in the [SenderDashboardViewModel].
 */
class ResultCollector(
    private val viewModel: SenderDashboardViewModel
) : FlowCollector<SelectionState> {

    override suspend fun emit(value: SelectionState) {
        handleResult(value)
    }

    private suspend fun handleResult(result: SelectionState) {
        when (result) {
            // Show the progress overlay while the selection is being prepared.
            is SelectionState.Initial -> {
                viewModel.updateUi { setLoading(it) }
            }
            // While transferring, an analytics event is logged and an
            // interstitial ad is shown before the result is applied.
            // Otherwise the result is applied directly.
            is SelectionState.Completed -> {
                // The transferring flag is cleared only in the ad callback. The direct branch
                // leaves it as it is.
                if (viewModel.isTransferring) {
                    viewModel.logAnalyticsEvent("cl_snd_cap_sel_res_ad")
                    viewModel.showAdForType(AdType.INTERSTITIAL) {
                        onSelectionConfirmed(viewModel, result)
                    }
                } else {
                    viewModel.onTransferStateUpdated(result)
                }
            }
            // Merge the new application list with the existing one so any
            // selections are preserved.
            is SelectionState.ApplicationList -> {
                // The merge runs on the view model's dispatcher.
                withContext(viewModel.dispatcher.context()) {
                    // A new updater is built for each emission and run at once.
                    DevicesUpdater(viewModel, result)()
                }
            }
            // While still calculating we update the ui to show the provided available space
            is SelectionState.Calculating -> {
                // The first element of the triple is the trailing icon, the second the text and
                // the third the icon.
                val formattedSpace = viewModel.getAvailableSpaceState(result.targetAvailableSpaceState)
                val trailingIcon = formattedSpace.first
                val availableSpace = formattedSpace.second
                val availableSpaceIcon = formattedSpace.third
                // The arguments are positional. The triple's first element fills the l1_2
                // parameter and its third fills the Int? trailing icon, so the triple's order must
                // match those types.
                viewModel.updateUi { applyDeviceInfo(result, availableSpace, trailingIcon, availableSpaceIcon, it) }
            }
        }
    }

    /** Keeps the spinner enabled while the capability selection is still running. */
    private fun setLoading(state: UiState): UiState {
        return state.copy(showProgress = true)
    }

    /** Applies the calculated totals, availability, and selection gating. */
    private fun applyDeviceInfo(
        state: SelectionState.Calculating,
        availableSpace: String,
        availableSpaceIcon: l1_2,
        trailingSpace: Int?,
        uiState: UiState
    ): UiState {
        // The send button is enabled only when the available space is not an
        // estimate and at least one capability is selected.
        val hasSelection = state.targetAvailableSpaceState !is SizeValue.EstimatedSize && uiState.capabilities.any { it.isSelected }
        // An EstimatedSize disables the button even with capabilities selected. For example, two
        // selected capabilities with an EstimatedSize still give false.
        return uiState.copy(
            totalEstimationTime = state.estimatedTime,
            totalSelectedSizeColor = availableSpaceIcon,
            totalCapabilitySize = state.selectionSize,
            spaceAvailableText = availableSpace,
            spaceAvailableTextTrailingIcon = trailingSpace,
            isSendTransferButtonEnabled = hasSelection
        )
    }

    /** Called after the ad; applies the result and clears the transferring flag. */
    private fun onSelectionConfirmed(
        viewModel: SenderDashboardViewModel,
        result: SelectionState.Completed
    ) {
        // The result is applied before the flag is cleared, so it is handled while transferring is
        // still true.
        viewModel.onTransferStateUpdated(result)
        viewModel.setTransferring(false)
    }
}
