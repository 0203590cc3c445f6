package transfer.files

import app.transfer.model.FileInfo
import kotlinx.coroutines.flow.Flow

/**
 * History of the files received in transfers.
 */
interface TransferredFileStore {

    suspend fun deleteFiles(files: List<FileInfo>)

    suspend fun observeFiles(): Flow<List<FileInfo>>

    suspend fun saveFile(file: FileInfo)
}
