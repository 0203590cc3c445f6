/*
 * Records the outcome of one file send. A non-null transferredPath means success and is emitted as
 * a FileTransferred event, while null means failure. The code then finds the completed-transfer
 * entry for the capability and appends the path. On success it also bumps the count. It marks the
 * item whose path equals target as Paused with FAILED or TRANSFERRED, replaces the entry and
 * publishes the state.
 */
package transfer

import capability.Capability
import files.FileState.Paused
import files.TransferStatus.FAILED
import files.TransferStatus.TRANSFERRED
import model.DataDetails.Bytes

internal class UpdateTransferStatusLambda(
    private val transferredPath: String?,
    private val dataSenderRepository: DataSenderRepository,
    private val capability: Capability,
    private val size: Long,
    private val target: String?
) {
    suspend operator fun invoke() {
        if (transferredPath != null) dataSenderRepository.transferInProgress.emit(
            TransferEvent.FileTransferred(
                transferredPath, size
            )
        )
        val index =
            dataSenderRepository.transferCompleted.indexOfFirst { it.transferredDataInfo.capability == capability }
        // Without an entry for this capability, nothing is updated or published.
        if (index != -1) {
            // For example, a failed send still appends an empty string to transferredData but
            // leaves the count unchanged. The payload must be Bytes.
            val transferDetails = dataSenderRepository.transferCompleted[index].let {
                it.copy(
                    transferredData = it.transferredData.toMutableList().apply { add(transferredPath ?: "") },
                    transferredDataInfo = it.transferredDataInfo.let { data ->
                        data.copy(
                            count = data.count + if (transferredPath == null) 0 else 1,
                            payload = (data.payload as Bytes).let { content ->
                                val index = content.data.indexOfFirst { it.path == target }
                                if (index >= 0) Bytes(content.data.toMutableList().apply {
                                    set(index, get(index).copy(stateType = Paused(if (transferredPath == null) FAILED else TRANSFERRED), transferredTime = 1f))
                                }) else content
                            }
                        )
                    }
                )
            }
            dataSenderRepository.transferCompleted[index] = transferDetails
            dataSenderRepository.publishState()
        }
    }
}
