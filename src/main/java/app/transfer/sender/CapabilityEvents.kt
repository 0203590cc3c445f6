package app.transfer.sender

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The dialogs of the sender's transfer; the sender's view model asks for them under its own names.
 */
interface CapabilityEvents {
    /** Asks before ending the transfer; [onConfirm] ends it. */
    fun terminateTransferConfirmation(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration

    /** The receiver is gone. */
    fun disconnectionError(action: () -> Unit): DialogConfiguration

    /** The network changed under the transfer. */
    fun networkChangeError(action: () -> Unit): DialogConfiguration

    /** Nothing was transferred. */
    fun noFilesError(action: () -> Unit): DialogConfiguration

    /** The transfer ended, with [description] telling how much of it went. */
    fun transferCompleted(description: String?, action: () -> Unit): DialogConfiguration

    /** A notice with [description] while something runs. */
    fun progressDialog(description: String): DialogConfiguration

    /** Everything was transferred. */
    fun transferSuccess(action: () -> Unit): DialogConfiguration

    fun messageDialog(message: String) = progressDialog(message)

    fun ipChangedDialog(onReconnect: () -> Unit) = networkChangeError(onReconnect)

    fun transferFailedDialog(onRetry: () -> Unit) = noFilesError(onRetry)

    fun partialTransferDialog(description: String, onDone: () -> Unit) = transferCompleted(description, onDone)

    fun transferCompleteDialog(onDone: () -> Unit) = transferSuccess(onDone)

    fun disconnectedDialog(onConfirm: () -> Unit) = disconnectionError(onConfirm)

    fun disconnectWarningDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) = terminateTransferConfirmation(onDismiss, onConfirm)
}
