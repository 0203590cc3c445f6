/*
 * Creates a Packet directly from the given type byte and string payload.
 */
package app.transfer.api

import app.packet.Packet

class PacketMapperImpl : SessionFactory {
    override fun createSession(type: Byte, data: String): Packet {
        return Packet(type, data)
    }
}
