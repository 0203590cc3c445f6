package app.upload

import app.core2.TransferMode2
import app.packet.Packet

/**
 * Sends one packet to the peer over the link of the given transfer mode; true when it was handed
 * over successfully.
 */
interface PacketSender {

    suspend fun handle(transfer: TransferMode2, packet: Packet): Boolean

    suspend fun send(transfer: TransferMode2, packet: Packet): Boolean = handle(transfer, packet)

    /** Same as [send], under the short name some callers use. */
    suspend fun a(transfer: TransferMode2, packet: Packet): Boolean = handle(transfer, packet)
}
