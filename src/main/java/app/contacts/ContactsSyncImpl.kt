package app.contacts

import app.context.ReceiverMessage
import app.context.SenderPacket
import app.packet.Packet

/** Builds the packets the receiving phone sends back to the sender. */
interface ContactsSyncImpl {
    suspend fun buildPacket(message: SenderPacket): Packet

    suspend fun buildEventPacket(message: ReceiverMessage): Packet
}
