/*
 * Moves a TransferData through its start, skip and complete states by returning modified copies
 * rather than changing the object passed in. Starting stamps the start time and resets progress.
 * Skipping and completing both go through updateTransferStatus, which stamps the end time and sets
 * the final status.
 */
package app.core3

import app.time.DateTimeProvider
import app.transfer5.CapabilityState
import app.transfer5.TransferData
import app.transfer5.TransferDataModel.TransferStatus

abstract class AbstractTransferStateHandler(
    private val timeProvider: DateTimeProvider
) : TransferStateHandler {

    override fun startTransfer(
        transferDataInfo: CapabilityState.Start,
        transferData: TransferData,
        resumed: Boolean
    ): TransferData {
        // Progress counters restart from zero on every start, so a restarted transfer counts
        // offset and retries from the beginning, while capability and size come from the Start
        // state.
        val updatedTransferMetadata = transferData.transferredDataInfo.copy(
            capability = transferDataInfo.capability,
            offset = 0,
            retryCount = 0,
            size = transferDataInfo.size,
            lastUpdated = 0,
            status = TransferStatus.TRANSFERRING,
        )

        // An endTime of -1 marks the transfer as not yet finished until updateTransferStatus
        // stamps a real time.
        return transferData.copy(
            startTime = timeProvider.now(),
            endTime = -1,
            transferredDataInfo = updatedTransferMetadata
        )
    }

    override fun skipTransfer(transferData: TransferData, resumed: Boolean): TransferData {
        // remainingBytes keeps what was left unsent, for example size 1000 with offset 400 gives
        // 600.
        val updatedTransferMetadata = transferData.transferredDataInfo.copy(
            remainingBytes = transferData.transferredDataInfo.size - transferData.transferredDataInfo.offset
        )

        return updateTransferStatus(
            transferData.copy(transferredDataInfo = updatedTransferMetadata),
            TransferStatus.SKIPPED
        )
    }

    override fun completeTransfer(transferData: TransferData, resumed: Boolean): TransferData {
        return updateTransferStatus(transferData, TransferStatus.TRANSFERRED)
    }

    protected fun updateTransferStatus(
        transferData: TransferData,
        status: TransferStatus
    ): TransferData {
        // Shared by skip and complete, and open to subclasses for other statuses.
        val updatedTransferMetadata =
            transferData.transferredDataInfo.copy(lastUpdated = 0, status = status)
        return transferData.copy(
            endTime = timeProvider.now(),
            transferredDataInfo = updatedTransferMetadata
        )
    }
}
