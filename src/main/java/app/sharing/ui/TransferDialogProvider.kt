package app.sharing.ui

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/** The dialogs of a sender's transfer screen. */
interface TransferDialogProvider {
    /** A notice with [message] only. */
    fun messageDialog(message: String): DialogConfiguration

    /** The phone's address changed; [onReconnect] sets the link up again. */
    fun ipChangedDialog(onReconnect: () -> Unit): DialogConfiguration

    /** The receiver is gone; [onConfirm] ends the session. */
    fun disconnectDialog(onConfirm: () -> Unit): DialogConfiguration

    /** Asks before leaving a running transfer. */
    fun disconnectWarningDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration

    /** The transfer is over: [transferred] of [total] files sent out of [selected] picked. */
    fun transferCompleteDialog(selected: Int, transferred: Int, total: Int, onConfirm: () -> Unit): DialogConfiguration
}
