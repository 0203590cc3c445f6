package com.zalrozo.backup.restore.ui.ui.desktop.sending

import app.core2.ContentType
import app.sharing.ui.SenderTransferViewModel
import files.FileItem

/** Replaces the groups of files to send with [transferData]. */
fun SenderTransferViewModel.setTransferData(transferData: Map<ContentType, List<FileItem>>) {
    transferGroups.clear()
    transferGroups.putAll(transferData)
}

/** Sends [transferData], the name the backup gives the groups it starts the transfer with. */
fun SenderTransferViewModel.startTransfer(transferData: Map<ContentType, List<FileItem>>) = startTransfer(dataToBeTransferred = transferData)
