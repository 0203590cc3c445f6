/*
 * Stores, reloads, updates and deletes transfer progress keyed by transferId through
 * TransferredDataRepository. On insert and fetch, the injected ListTransformer turns TransferData
 * into entities and back. updateState skips the transformer and repeats the field conversions of
 * TransferMapper.toEntity itself: enum keys, items as strings and failed widened to Long.
 */
package app.data.remote

import app.media5.orDefault
import app.repository.TransferredDataRepository
import app.time.DateTimeProvider
import app.transfer5.TransferData

internal class TransferRepository(
    private val transferPauseResumeDataMapper: ListTransformer,
    private val transferredDataRepository: TransferredDataRepository,
    private val timeProvider: DateTimeProvider
) : SessionRepository {

    override suspend fun fetchToken(transferId: String): List<TransferData> =
        transferredDataRepository.getByTransferId(transferId)
            .let(transferPauseResumeDataMapper::sortItems)

    override suspend fun saveEntries(transferData: List<TransferData>, transferId: String) {
        transferredDataRepository.insert(
            transferPauseResumeDataMapper.filterByKey(transferId, transferData)
        )
    }

    /**
     * Writes the progress fields of one TransferData over the stored state for this transferId. A
     * null end time falls back to the current time, the same as on insert.
     */
    override suspend fun updateState(transferId: String, transferData: TransferData) {
        transferredDataRepository.updateProgress(
            transferId,
            transferData.transferredDataInfo.capability.key,
            transferData.transferredData.map(Any::toString),
            transferData.transferredDataInfo.status.key,
            transferData.transferredDataInfo.failed.toLong(),
            transferData.transferredDataInfo.current,
            transferData.transferredDataInfo.total,
            transferData.startTime,
            transferData.endTime.orDefault { timeProvider.currentTimeMillis() }
        )
    }

    /**
     * Deletes every row stored under this transferId.
     */
    override suspend fun clearSession(transferId: String) {
        transferredDataRepository.deleteByTransferId(transferId)
    }
}
