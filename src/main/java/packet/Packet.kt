/*
 * Models a message as one type byte followed by a payload. It can be built from the parts or
 * parsed from a raw frame. The frame layout read by the secondary constructor is the one toBytes
 * writes, so the two can round-trip a packet. Each instance also carries two fixed byte-code
 * lists, ResponseCodes and CommandCodes, as kindCodes and typeCodes.
 */
package packet

import app.codec.ByteArrays
import java.io.ByteArrayOutputStream

/**
 * Message packet
 */
data class Packet(val type: Byte, val data: ByteArray) {

    /**
     * Parses a raw frame: byte 0 becomes type, and sliceBytes gets 1 and aData.size - 1 for the
     * rest (a 3-byte frame passes 1 and 2). An empty array throws on aData[0].
     */
    constructor(aData: ByteArray) : this(
        aData[0],
        ByteArrays.sliceBytes(aData, 1, aData.size - 1)
    )

    /**
     * Declared in the body, so these lists stay out of the data class equals, hashCode, copy and
     * toString. A new list is built for every packet.
     */
    val kindCodes: List<Byte> = ResponseCodes()
    val typeCodes: List<Byte> = CommandCodes()

    /**
     * Serializes as the type byte then the payload: type 0x06 with data [0x01, 0x02] gives [0x06,
     * 0x01, 0x02], and empty data gives just [0x06].
     */
    fun toBytes(): ByteArray {
        val stream = ByteArrayOutputStream()
        // write(Int) keeps only the low 8 bits, which restores the signed Byte exactly.
        stream.write(type.toInt())
        // OutputStream.write(ByteArray) declares IOException. runCatching discards any failure,
        // which would leave only the type byte.
        if (data.isNotEmpty()) runCatching { stream.write(data) }
        return stream.toByteArray()
    }

    /**
     * Holds 17 codes, in the order they are added.
     */
    class ResponseCodes : ArrayList<Byte>() {
        init {
            this += 0x59.toByte()
            this += 0x61.toByte()
            this += 0x5f.toByte()
            this += 0x62.toByte()
            this += 0x04.toByte()
            this += 0x03.toByte()
            this += 0x69.toByte()
            this += 0x02.toByte()
            this += 0x5a.toByte()
            this += 0x5b.toByte()
            this += 0x6c.toByte()
            this += 0x31.toByte()
            this += 0x6a.toByte()
            this += 0x33.toByte()
            this += 0x67.toByte()
            this += 0x01.toByte()
            this += 0x65.toByte()
        }
    }

    /**
     * Holds 77 codes, in the order they are added.
     */
    class CommandCodes : ArrayList<Byte>() {
        init {
            this += 0x32.toByte()
            this += 0x06.toByte()
            this += 0x5E.toByte()
            this += 0x07.toByte()
            this += 0x09.toByte()
            this += 0x5D.toByte()
            this += 0x6D.toByte()
            this += 0x0A.toByte()
            this += 0x0C.toByte()
            this += 0x0B.toByte()
            this += 0x3E.toByte()
            this += 0x40.toByte()
            this += 0x42.toByte()
            this += 0x41.toByte()
            this += 0x3F.toByte()
            this += 0x2E.toByte()
            this += 0x30.toByte()
            this += 0x2F.toByte()
            this += 0x2D.toByte()
            this += 0x27.toByte()
            this += 0x2A.toByte()
            this += 0x29.toByte()
            this += 0x2B.toByte()
            this += 0x28.toByte()
            this += 0x1C.toByte()
            this += 0x1E.toByte()
            this += 0x1D.toByte()
            this += 0x34.toByte()
            this += 0x36.toByte()
            this += 0x35.toByte()
            this += 0x37.toByte()
            this += 0x39.toByte()
            this += 0x3D.toByte()
            this += 0x3A.toByte()
            this += 0x3B.toByte()
            this += 0x3C.toByte()
            this += 0x38.toByte()
            this += 0x0D.toByte()
            this += 0x6E.toByte()
            this += 0x6B.toByte()
            this += 0x11.toByte()
            this += 0x0E.toByte()
            this += 0x17.toByte()
            this += 0x19.toByte()
            this += 0x1B.toByte()
            this += 0x1A.toByte()
            this += 0x18.toByte()
            this += 0x12.toByte()
            this += 0x14.toByte()
            this += 0x16.toByte()
            this += 0x15.toByte()
            this += 0x13.toByte()
            this += 0x43.toByte()
            this += 0x45.toByte()
            this += 0x47.toByte()
            this += 0x46.toByte()
            this += 0x44.toByte()
            this += 0x52.toByte()
            this += 0x54.toByte()
            this += 0x56.toByte()
            this += 0x55.toByte()
            this += 0x53.toByte()
            this += 0x4D.toByte()
            this += 0x4F.toByte()
            this += 0x51.toByte()
            this += 0x50.toByte()
            this += 0x4E.toByte()
            this += 0x22.toByte()
            this += 0x24.toByte()
            this += 0x26.toByte()
            this += 0x25.toByte()
            this += 0x23.toByte()
            this += 0x48.toByte()
            this += 0x4A.toByte()
            this += 0x4C.toByte()
            this += 0x4B.toByte()
            this += 0x49.toByte()
        }
    }
}
