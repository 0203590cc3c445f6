/*
 * Pairs a packet type with a raw byte payload, and every secondary constructor funnels into the
 * type-and-bytes one.
 */
package app.packet

class Packet {
    val bytes: ByteArray
    val type: PacketType

    constructor(type: PacketType) : this(type, "")

    constructor(type: PacketType, data: String) : this(type, data.toByteArray())

    constructor(b: Byte, data: String) : this(b, data.toByteArray())

    /**
     * fromCode's result is force-unwrapped, so a code it maps to null throws NullPointerException.
     */
    constructor(b: Byte, bytes: ByteArray) : this(PacketType.fromCode(b)!!, bytes)

    constructor(type: PacketType, bytes: ByteArray) {
        this.type = type
        this.bytes = bytes
    }

    /**
     * Decodes the payload as UTF-8, matching the String constructors' encoding.
     */
    val text: String
        get() = String(bytes)

    val typeCode: Byte
        get() = type.type

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val p = o as Packet
        // Types are compared by reference; payloads below are compared by content.
        if (type !== p.type) return false
        return if (!bytes.contentEquals(p.bytes)) false else true
    }

    override fun hashCode(): Int {
        // Content hash keeps this consistent with equals; for example, type code 2 contributes 62.
        return type.type * 31 + bytes.contentHashCode()
    }

    override fun toString(): String {
        return "Packet(type=$type, bytes=${bytes.contentToString()})"
    }
}
