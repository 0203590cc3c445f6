package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.contacts.DisconnectReason
import senderstate.SenderDashboardUiState as UiState
import app.ui.dialogs.DialogType
import kotlinx.coroutines.flow.FlowCollector
import transfer.TransferEvent

/**
 * [FlowCollector] that maps [TransferEvent]s emitted by the transfer flow into
 * state changes, logging and dialogs in the [SenderDashboardViewModel].
 */
class ViewEventCollector(
    private val viewModel: SenderDashboardViewModel
) : FlowCollector<TransferEvent> {

    override suspend fun emit(value: TransferEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: TransferEvent) {
        when (event) {
            // Hide the progress overlay and propagate the permission result.
            is TransferEvent.SMSHandlerResult -> {
                viewModel.updateUi { resetState(it) }
                viewModel.onStoragePermissionChanged(event.granted)
            }
            is TransferEvent.CapabilityPermissionResponse -> {
                viewModel.handleRejectedPermissions(event.capabilities)
            }
            is TransferEvent.Disconnect -> {
                if (!viewModel.currentState.isDisconnected) {
                    // Only the first disconnect marks the state and shows the dialog.
                    viewModel.updateUi { setSecondFlag(it) }
                    // Analytics differentiate disconnects that were initiated
                    // manually by the user from the ones triggered internally.
                    val eventName = if (event.disconnectionType == DisconnectReason.MANUAL) {
                        "clone_sender_manual_discon"
                    } else {
                        "clone_sender_internal_discon"
                    }
                    // Every reason other than MANUAL is logged under the internal name, including
                    // any newly added reason.
                    viewModel.eventLogger.track(eventName)
                    viewModel.showSelectionDialogFor(DialogType.DISCONNECT)
                }
            }
            // Receiver readiness kicks off the transfer if the sender is
            // ready, otherwise the progress overlay is shown.
            is TransferEvent.ReceiverIsReady -> {
                // Sending is set in both branches, and before the transfer is requested.
                viewModel.setSending(true)
                if (viewModel.isTransferReady) {
                    viewModel.onTransferRequested()
                } else {
                    // The overlay stays shown until a later SmsHandlerResult resets it.
                    viewModel.updateUi { setFirstFlag(it) }
                }
            }
            // Other events need no handling here.
            else -> Unit
        }
    }

    /** Disables the progress overlay. */
    private fun resetState(state: UiState): UiState {
        return state.copy(isLoading = false)
    }

    /** Marks the UI as disconnected so the dialog is only shown once. */
    private fun setSecondFlag(state: UiState): UiState {
        // Nothing in this class clears the flag, so every later Disconnect is ignored here.
        return state.copy(isDisconnected = true)
    }

    /** Shows the progress state while the sender waits. */
    private fun setFirstFlag(state: UiState): UiState {
        // Same change as setLoading in ResultCollector; resetState is its inverse.
        return state.copy(isLoading = true)
    }
}
