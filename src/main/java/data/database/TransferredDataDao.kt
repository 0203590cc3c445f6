package data.database

import transfer.data.TransferredDataEntity

/** Each category's progress in a transfer, kept so a paused transfer can resume (table transferred_data). */
interface TransferredDataDao {
    suspend fun insert(list: List<TransferredDataEntity>)

    suspend fun deleteByTransferId(transferId: String)

    suspend fun updateProgress(
        transferId: String,
        name: String,
        list: List<String>,
        status: String,
        failed: Long,
        current: Long,
        total: Long,
        startAt: Long,
        updateAt: Long,
    )

    suspend fun getByTransferId(transferId: String): List<TransferredDataEntity>
}
