/*
 * Turns an incoming Frame into a Packet. Typed data frames go to the SessionFactory with their
 * type and payload, while a Disconnection frame throws ProcessingFailure.
 */
package app.transfer.api

import app.exception.ProcessingFailure
import app.frame.Frame
import app.packet.Packet

class DataToPacketMapperImpl(private val packetMapper: SessionFactory) : ContentSessionOpener {
    @Throws(ProcessingFailure::class)
    override fun openContentSession(data: Frame): Packet {
        return when (data) {
            is Frame.DataWithType -> packetMapper.createSession(data.type, data.data)

            Frame.Disconnection -> throw ProcessingFailure("DataReceived: $data")
        }
    }
}
