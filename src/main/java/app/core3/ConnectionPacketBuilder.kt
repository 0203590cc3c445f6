package app.core3

import app.packet.Packet

/**
 * Builds the packets that open a link: the sender's connection request and the receiver's
 * accept, each carrying this device's information and the capability keys it offers.
 */
interface ConnectionPacketBuilder {
    fun createAcceptPacket(capabilities: Set<String>): Packet

    fun createConnectionRequestPacket(capabilities: Set<String>): Packet
}
