package receiver

import app.capability.Capability
import app.context.DataReceiverRepository
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent
import kotlinx.coroutines.flow.SharedFlow

/** The new phone's side of a running clone, as its receiving screen drives it. */
class DataReceiver(private val repository: DataReceiverRepository) {

    /** The transfer's start, progress, received categories, reconnections and end. */
    fun events(): SharedFlow<TransferEvent> = repository.getTransferStateFlow()

    /** Answers the sender, e.g. that this phone is ready for the data. */
    suspend fun send(packet: SenderPacket) = repository.handleTransferEvent(packet)

    /** Tells the sender something, e.g. that the transfer is cancelled. */
    suspend fun sendMessage(message: ReceiverMessage) = repository.dispatchEvent(message)

    /** A category has arrived here: the sender is told and the transfer's end is checked. */
    fun requestCapability(capability: Capability) = repository.onCapabilityEnabled(capability)

    /** Closes the link to the sender. */
    fun disconnect() = repository.stopTransfer()
}
