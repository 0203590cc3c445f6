package transfer

import app.packet.Packet

/** Builds the packet the sender puts on the link for each step it asks of the receiver. */
interface PacketMapper {
    fun toPacket(command: TransferAction): Packet
}
