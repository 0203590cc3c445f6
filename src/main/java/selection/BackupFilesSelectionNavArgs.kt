package selection

import com.zalrozo.transfer.common.model.TransferMode

/** The backup file selection screen's argument: how the chosen files go to the desktop. */
data class BackupFilesSelectionNavArgs(val transferMode: TransferMode)
