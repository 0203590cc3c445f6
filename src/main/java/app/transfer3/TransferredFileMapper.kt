/*
 * Turns stored transfer records into FileInfo entries, but only for files that still exist on
 * disk. The size is read from the file itself, not from the record. Any capability value that
 * cannot be parsed falls back to FILES. The list keeps the order of its input, and an empty input
 * gives an empty list.
 */
package app.transfer3

import capability.Capability
import app.transfer.model.FileInfo
import transfers.TransferredFileEntity
import java.io.File

class TransferredFileMapper : TransferredFileFilter {
    override fun filterExistingFiles(
        transferredFiles: List<TransferredFileEntity>
    ): List<FileInfo> {

        // Records whose path no longer exists are dropped silently, so the result can be shorter
        // than the input.
        val filteredFiles = transferredFiles.filter { f ->
            File(f.filePath).exists()
        }

        // length() is read at this point, so it shows the file's current size. If the file
        // vanishes after the filter, it returns 0.
        val fileInfoList: List<FileInfo> = filteredFiles.map { src ->
            FileInfo(
                id = src.id,  // id
                name = src.fileName,  // name
                path = src.filePath,
                size = File(src.filePath).length(),
                transferredTime = src.transferredTime,
                capability = Capability.fromValue(src.capability) ?: Capability.FILES,
            )
        }

        return fileInfoList
    }
}
