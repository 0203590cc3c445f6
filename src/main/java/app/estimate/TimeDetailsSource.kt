package app.estimate

import app.packet.Packet
import transfer.TransferEventCollector

/** Reads the receiver's time estimate packet and hands its details on as an event. */
interface TimeDetailsSource {
    suspend fun emitDetails(packet: Packet, emitter: TransferEventCollector)
}
