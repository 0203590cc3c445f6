package confirmation

import com.zalrozo.transfer.common.model.TransferMode

/** The selection confirmation screen's argument: how the chosen files go to the desktop. */
data class BackupFilesSelectionConfirmationNavArgs(val transferMode: TransferMode)
