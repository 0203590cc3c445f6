package app.transfer3

import app.transfer.model.FileInfo
import transfer.data.TransferredFileEntity

/** Turns the stored records of received files into file infos, keeping only files still on disk. */
interface TransferredFileFilter {
    fun filterExistingFiles(transferredFiles: List<TransferredFileEntity>): List<FileInfo>
}
