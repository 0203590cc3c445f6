package transfer.mapping

import app.codec.EntryCodec
import app.packet.Packet
import conversion.toPacket
import conversion.toPacketData

/** The packets a collection packet carries, in the order they were packed. */
fun Packet.toFileInfoList(): List<Packet> = EntryCodec.decodeEntries(toPacket()).map { it.toPacketData() }
