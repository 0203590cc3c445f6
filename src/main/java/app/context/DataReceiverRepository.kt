package app.context

import app.capability.Capability
import app.core2.TransferMode2
import kotlinx.coroutines.flow.SharedFlow

/** The receiving phone's side of a transfer, as its screens drive it. */
interface DataReceiverRepository {
    /** The transfer's progress and end, for the receiving screens. */
    fun getTransferStateFlow(): SharedFlow<TransferEvent>

    /** A sender asking to connect, with its device information. */
    fun getConnectionStateFlow(): SharedFlow<SourceEvent>

    /** Starts listening for the sender (local mode) and keeps the mode for the packets that follow. */
    suspend fun setTransferMode(mode: TransferMode2)

    /** Answers the sender: accept, reject, ready, this phone's capabilities or its free space and time estimate. */
    suspend fun handleTransferEvent(packet: SenderPacket)

    /** Tells the sender something: a category saved, a pause, a cancel, the permissions granted. */
    suspend fun dispatchEvent(message: ReceiverMessage)

    /** Sends this phone's capabilities to the sender. */
    fun sendCapabilities()

    /** A category was saved here. */
    fun onCapabilityEnabled(capability: Capability)

    fun stopTransfer()
}
