/*
 * Turns packets into bytes and hands them to the network manager, one type-code byte followed by
 * the payload. A batch is first packed into a single packet by the entry codec and goes out in one
 * send. Any exception while encoding or sending a batch yields false.
 */
package transfer

import app.codec.EntryCodec
import conversion.toPacket
import conversion.toPacketData
import app.transfer.model.FileInfo
import java.io.ByteArrayOutputStream
import network.SmartNetworkManager
import app.packet.Packet

class SmartNetworkSender(
    private val smartNetworkManager: SmartNetworkManager,
) : NetworkCommunicationHelper {
    override val maxPacketSize: Int
        get() = smartNetworkManager.getMaxBufferSize()

    override suspend fun sendPacket(packet: Packet): Boolean {
        return smartNetworkManager.sendBytes(serialize(packet))
    }

    override suspend fun sendPackets(packets: List<Packet>): Boolean {
        return runCatching {
            val packet = EntryCodec.encodeEntries(packets.map { it.toPacket() }).toPacketData()
            smartNetworkManager.sendBytes(serialize(packet))
        }.getOrDefault(false)
    }

    // Type code followed by the payload, if there is one
    private fun serialize(packet: Packet): ByteArray {
        return ByteArrayOutputStream().apply {
            // write(Int) keeps only the low eight bits, so the type code takes exactly one byte.
            write(packet.typeCode.toInt())
            if (packet.bytes.isNotEmpty()) {
                runCatching { write(packet.bytes) }
            }
        }.toByteArray()
    }
}
