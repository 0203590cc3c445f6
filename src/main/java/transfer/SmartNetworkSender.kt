package transfer

import app.transfer.model.FileInfo
import java.io.ByteArrayOutputStream
import transfer.mapping.TransferMappings
import smartnetwork.SmartNetworkManager
import app.packet.Packet

class SmartNetworkSender(
    private val smartNetworkManager: SmartNetworkManager,
) : NetworkCommunicationHelper {
    override val status: Int
        get() = smartNetworkManager.status
    /**
     * Unlike sendPackets, any exception here reaches the caller.
     */
    override suspend fun sendPacket(packet: Packet): Boolean {
        return smartNetworkManager.sendBytes(serialize(packet))
    }

    override suspend fun sendPackets(packets: List<FileInfo>): Boolean {
        // A failure while mapping or sending yields false instead of throwing.
        return runCatching {
            val packet = TransferMappings.toFileInfoFromList(packets)
            smartNetworkManager.sendBytes(serialize(packet))
        }.getOrDefault(false)
    }

    // Type code followed by the payload, if there is one
    private fun serialize(packet: Packet): ByteArray {
        return ByteArrayOutputStream().apply {
            write(packet.typeCode)
            // An empty payload sends the type code alone.
            if (packet.bytes2.isNotEmpty()) {
                runCatching { write(packet.bytes2) }
            }
        }.toByteArray()
    }
}
