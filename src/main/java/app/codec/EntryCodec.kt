/*
 * Packs packets into one type-92 packet as length-prefixed entries and unpacks them; decodeEntries
 * reads the layout encodeEntries writes.
 */
package app.codec

import packet.Packet
import app.platform.PlatformUtils
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object EntryCodec {
    fun decodeEntries(packet: Packet): List<Packet> {
        if (packet.type != 92.toByte()) return emptyList<Packet>()
        val bytes = packet.data ?: return emptyList()
        val result = mutableListOf<Packet>()
        try {
            var index = 0
            // Each entry is a 4-byte big-endian length followed by a type byte and its payload
            while (index < bytes.size) {
                // When fewer than four bytes remain, the missing length bytes read as zero and the
                // check below ends the loop.
                val len = ByteBuffer.wrap(ByteArrays.sliceBytes(bytes, index, 4)).order(ByteOrder.BIG_ENDIAN).getInt()
                index += 4
                if (len < 0 || len > bytes.size - index) break
                val sub = ByteArrays.sliceBytes(bytes, index, len)
                // A zero-length entry makes sub[0] throw, so the catch returns the entries decoded
                // so far.
                val subPacket = Packet(sub[0], ByteArrays.sliceBytes(sub, 1, sub.size - 1))
                result.add(subPacket)
                index += len
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    fun encodeEntries(list: List<Packet>): Packet {
        val out = ByteArrayOutputStream()
        list.forEach { item ->
            val bytes = item.toBytes()
            // Each item's bytes follow its size as converted by big4, which decodeEntries reads as
            // four big-endian bytes.
            out.write(PlatformUtils.run { bytes.size.big4 })
            out.write(bytes)
        }
        val arr = out.toByteArray()
        return Packet(92.toByte(), arr)
    }
}
