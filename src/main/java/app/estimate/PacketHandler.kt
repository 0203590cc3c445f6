package app.estimate

import app.context.ConnectionListener
import app.packet.Packet
import transfer.Composer

/** The sender's handling of each packet the receiver sends back; false for a packet it does not handle. */
interface PacketHandler {
    suspend fun handlePackets(packet: Packet, transferEventEmitter: Composer, accountProvider: ConnectionListener): Boolean
}
