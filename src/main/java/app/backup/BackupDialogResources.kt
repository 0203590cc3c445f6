package app.backup

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/** The dialogs of the desktop backup's sending screen. */
interface BackupDialogResources {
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
}
