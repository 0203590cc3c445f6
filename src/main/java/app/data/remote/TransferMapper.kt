package app.data.remote

import app.capability.Capability
import app.entity.TransferDataEntity
import app.media5.orDefault
import datetime.DateTimeProvider
import app.transfer5.Payload
import app.transfer5.TransferData
import app.transfer5.TransferDataModel

internal class TransferMapper(private val timeProvider: DateTimeProvider) : ListTransformer {

    override fun filterByKey(
        transferId: String,
        transferData: List<TransferData>
    ): List<TransferDataEntity> =
        transferData.map { data -> toEntity(transferId, data) }

    override fun sortItems(data: List<TransferDataEntity>): List<TransferData> =
        data.map { fromEntity(it) }

    /**
     * chunkFrom is stored in transferContentHash and chunkTo in transferContentSize, and
     * fromEntity reads them back from the same columns.
     */
    fun toEntity(
        transferId: String,
        transferData: TransferData
    ) = TransferDataEntity(
        transferId = transferId,
        transferType = transferData.transferredDataInfo.capability.key,
        transferData = transferData.transferredData,
        transferStatus = transferData.transferredDataInfo.status.key,
        transferContentHash = transferData.transferredDataInfo.chunkFrom,
        transferContentSize = transferData.transferredDataInfo.chunkTo,
        transferChunkNumber = transferData.transferredDataInfo.chunkNumber,
        transferStartTime = transferData.startTime,
        transferEndTime = transferData.endTime.orDefault { timeProvider.currentTimeMillis() }
    )

    /**
     * Progress restarts at 0 and the payload is empty after reading, and an unknown type key maps
     * to Capability.UNKNOWN.
     */
    fun fromEntity(data: TransferDataEntity) = TransferData(
        data.transferData.toMutableList(),
        data.transferStartTime,
        data.transferEndTime,
        TransferDataModel(
            capability = Capability.fromKey(data.transferType) ?: Capability.UNKNOWN,
            chunkFrom = data.transferContentHash,
            offset = data.transferChunkNumber.toInt(),
            chunkTo = data.transferContentSize,
            chunkToAndChunkFrom = data.transferContentSize - data.transferContentHash,
            progress = 0L,
            status = TransferDataModel.TransferStatus.fromKey(data.transferStatus),
            payload = Payload.Empty,
            chunkNumber = data.transferContentSize
        )
    )
}
