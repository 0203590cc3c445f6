package data.database

import kotlinx.coroutines.flow.Flow
import transfer.data.TransferredFileEntity

/** The files received so far (table TransferredFile). */
interface TransferredFileDao {
    suspend fun insertFile(item: TransferredFileEntity)

    suspend fun deleteByPaths(paths: List<String>)

    fun observeAll(): Flow<List<TransferredFileEntity>>
}
