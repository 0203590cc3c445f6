package app.backup

import app.sharing.ui.TransferDialogProvider
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * The dialogs of the desktop backup's sending screen; the sender's transfer asks for them under
 * its own names.
 */
interface BackupDialogResources : TransferDialogProvider {
    /**
     * The backup's end: how many of the [selectedItemsCount] picked files were sent
     * ([totalItemsCount]) and how many of those the desktop already had.
     */
    fun backupResultDialog(selectedItemsCount: Int, itemCountThatWasAlreadyBackedUp: Int, totalItemsCount: Int, action: () -> Unit): DialogConfiguration

    /** Asks before ending a running backup; [onConfirm] ends it. */
    fun terminateTransferDialog(onDismiss: () -> Unit, onConfirm: () -> Unit): DialogConfiguration

    /** The desktop is gone. */
    fun disconnectionDialog(action: () -> Unit): DialogConfiguration

    /** The network changed under the backup. */
    fun connectionInterruptedDialog(action: () -> Unit): DialogConfiguration

    /** A notice with [description] while something runs. */
    fun progressDialog(description: String): DialogConfiguration

    override fun messageDialog(message: String) = progressDialog(message)

    override fun ipChangedDialog(onReconnect: () -> Unit) = connectionInterruptedDialog(onReconnect)

    override fun disconnectDialog(onConfirm: () -> Unit) = disconnectionDialog(onConfirm)

    override fun disconnectWarningDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) = terminateTransferDialog(onDismiss, onConfirm)

    override fun transferCompleteDialog(selected: Int, transferred: Int, total: Int, onConfirm: () -> Unit) =
        backupResultDialog(selected, transferred, total, onConfirm)
}
