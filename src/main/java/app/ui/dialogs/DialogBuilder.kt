package app.ui.dialogs

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/** The dialogs of a transfer: each call builds a configuration whose buttons run the given callbacks. */
interface DialogBuilder {
    fun permissionRequiredDialog(onDismiss: () -> Unit): DialogConfiguration
    fun chooseTransferMethodDialog(asList: () -> Unit, asApks: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
    fun disconnectionWarningDialog(onConfirm: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
    fun whatsAppBackupPromptDialog(onConfirm: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
    fun whatsAppBackupConfirmDialog(time: String, onConfirm: () -> Unit, onClose: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
    fun terminateTransferDialog(onConfirm: () -> Unit, onCancel: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
}
