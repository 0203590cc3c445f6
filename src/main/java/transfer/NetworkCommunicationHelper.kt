package transfer

import app.packet.Packet

/** Puts the sender's packets on the phone-to-phone link; false when the link did not take them. */
interface NetworkCommunicationHelper {
    /** The largest packet the link takes at once, in bytes. */
    val maxPacketSize: Int

    suspend fun sendPacket(packet: Packet): Boolean

    suspend fun send(packet: Packet): Boolean = sendPacket(packet)

    /** Sends the packets together, as one collection packet. */
    suspend fun sendPackets(packets: List<Packet>): Boolean
}
