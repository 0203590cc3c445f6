/*
 * Holds a remote transfer as a session string plus its list of packets.
 */
package app.download.model

import app.packet.Packet as BytePacket

sealed interface TransferSource {
  data class Remote(val session: String, val packets: List<BytePacket>) : TransferSource
}
