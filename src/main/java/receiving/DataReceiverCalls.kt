package receiving

import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent
import app.core2.TransferMode2
import kotlinx.coroutines.flow.SharedFlow

/** The transfer's start, progress, permission requests, reconnections and end, as the share receiver watches them. */
val DataReceiverRepository.transferEvents: SharedFlow<TransferEvent> get() = getTransferStateFlow()

/** Answers the sender, e.g. that this phone is ready for the files. */
suspend fun DataReceiverRepository.sendPacket(packet: SenderPacket) = handleTransferEvent(packet)

/** Tells the sender something, e.g. the permissions granted or that the transfer is cancelled. */
suspend fun DataReceiverRepository.sendMessage(message: ReceiverMessage) = dispatchEvent(message)

/** Takes the transfer's mode (a remote transfer's connection) for the packets that follow. */
suspend fun DataReceiverRepository.connect(mode: TransferMode2) = setTransferMode(mode)
