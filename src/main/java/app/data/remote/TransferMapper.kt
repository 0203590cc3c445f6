/*
 * Converts between TransferData domain objects and TransferDataEntity rows in both directions.
 * toEntity and fromEntity each handle one item, and the two list methods only map over them. New
 * entities get id 0 and the caller's transferId. A missing end time is replaced by the provider's
 * current time. Transferred items are stored as their toString output, so items read back are
 * strings, not the original objects.
 */
package app.data.remote

import app.capability.Capability
import app.entity.TransferDataEntity
import app.media5.orDefault
import app.time.DateTimeProvider
import app.transfer5.Payload
import app.transfer5.TransferData
import app.transfer5.TransferDataModel

/**
 * The time provider is read only in toEntity, and only when a TransferData has no end time.
 */
internal class TransferMapper(private val timeProvider: DateTimeProvider) : ListTransformer {

    /**
     * Keeps every item in its original order. Each item becomes an entity tagged with the given
     * transferId, so an empty input gives an empty list.
     */
    override fun filterByKey(
        transferId: String,
        transferData: List<TransferData>
    ): List<TransferDataEntity> =
        transferData.map { data -> toEntity(transferId, data) }

    /**
     * Maps each entity back in the order given and does no reordering. The result follows whatever
     * order the caller's list had.
     */
    override fun sortItems(data: List<TransferDataEntity>): List<TransferData> =
        data.map { fromEntity(it) }

    /**
     * failed, current and total are stored in their columns, and fromEntity reads them back from
     * the same columns.
     */
    fun toEntity(
        transferId: String,
        transferData: TransferData
    ) = TransferDataEntity(
        id = 0,
        transferId = transferId,
        capability = transferData.transferredDataInfo.capability.key,
        dataTransferred = transferData.transferredData.map(Any::toString),
        status = transferData.transferredDataInfo.status.key,
        failedCount = transferData.transferredDataInfo.failed.toLong(),
        currentCountOrSize = transferData.transferredDataInfo.current,
        totalCountOrSize = transferData.transferredDataInfo.total,
        startAt = transferData.startTime,
        updateAt = transferData.endTime.orDefault { timeProvider.currentTimeMillis() }
    )

    /**
     * The payload is empty after reading, and an unknown type key maps to Capability.UNKNOWN.
     */
    fun fromEntity(data: TransferDataEntity) = TransferData(
        data.dataTransferred.toMutableList(),
        data.startAt,
        data.updateAt,
        TransferDataModel(
            capability = Capability.fromKey(data.capability) ?: Capability.UNKNOWN,
            failed = data.failedCount.toInt(),
            current = data.currentCountOrSize,
            total = data.totalCountOrSize,
            status = TransferDataModel.TransferStatus.fromKey(data.status),
            payload = Payload.Empty,
        )
    )
}
