package transfer

import app.capability.Capability
import app.core2.TransferMode2
import com.aomta.data.migration.api.model.APKTransferMode
import kotlinx.coroutines.flow.Flow

/** The sending phone's side of a transfer, as its screens drive it. */
interface DataSender {
    suspend fun observeEvents(): Flow<TransferEvent>

    suspend fun handleTransferAction(action: TransferAction, mode: TransferMode2)

    fun clearCapabilitiesData()

    fun onCleared()

    suspend fun skipCapability(capability: Capability)

    fun setDataPending(pending: Boolean)

    fun onHashesReceived(hashes: List<String>, transferMode: TransferMode2)

    /** Connects to the receiver at hostIP (local mode) and keeps the mode for the packets that follow. */
    suspend fun initializeSession(hostIP: String, serverPort: Int, transferMode: TransferMode2, defaultTransportPort: Int?)

    suspend fun startTransfer(transferType2: TransferState, mode: APKTransferMode)

    fun onCapabilityAdded(capability: Capability)
}
