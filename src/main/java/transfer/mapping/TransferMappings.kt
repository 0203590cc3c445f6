package transfer.mapping

import app.codec.EntryCodec
import app.content.ContentInfo
import app.packet.Packet
import java.io.IOException

/**
 * Convert [ContentInfo] to a [Packet].
 */
fun ContentInfo.toTransferItem(): Packet =
    Packet(
        capability,
        entries
    )

/**
 * Convert [Packet] to [ContentInfo].
 */
fun Packet.toContentInfo(): ContentInfo =
    ContentInfo(
        typeCode,
        bytes2
    )

/**
 * Convert list of [Packet] to [ContentInfo] list.
 */
fun List<Packet>.toContentInfos(): List<ContentInfo> = map { it.toContentInfo() }

/**
 * Convert list of [ContentInfo] to [Packet] list.
 */
fun List<ContentInfo>.toTransferItems(): List<Packet> = map { it.toTransferItem() }

/**
 * Merges a list of [ContentInfo] into a single one via [EntryCodec.encodeEntries].
 */
@Throws(IOException::class)
fun List<ContentInfo>.mergeEntries(): ContentInfo =
    EntryCodec.encodeEntries(toTransferItems())
        .toContentInfo()

/**
 * Splits a [ContentInfo] into separate ones via [EntryCodec.decodeEntries].
 */
fun ContentInfo.splitEntries(): List<ContentInfo> =
    EntryCodec.decodeEntries(toTransferItem()).toContentInfos()
