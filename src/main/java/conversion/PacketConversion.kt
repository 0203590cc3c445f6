package conversion

/** The app's packet as the TCP link carries it: the type code and the bytes. */
fun app.packet.Packet.toPacket(): packet.Packet = packet.Packet(typeCode, bytes)

/** A packet read from the TCP link as the app's packet; an unknown type code throws. */
fun packet.Packet.toPacketData(): app.packet.Packet = app.packet.Packet(type, data)
