/*
 * Handles audio-sharing packets. A start packet carries either a JSON FileAsset or bare text, and
 * it opens a file in MediaReceiver. Data packets append chunks to that file, and the end packet
 * finalizes it and hands the built media record to the processor. currentAsset carries the parsed
 * asset from the start packet to the end packet, so they must arrive in that order for one file.
 * Progress is reported either per chunk or once at the end, depending on packetDataHolder and the
 * local transfer provider. Unhandled packet types return false.
 */
package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability.AUDIOS
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.Provider
import app.core2.TransferMode2
import app.importer.MediaFile
import app.importer.MediaType2
import app.importer.Processor
import app.media.toMediaRecord
import app.packet.Packet
import app.packet.PacketType.PCK_AUDIO_DATA
import app.packet.PacketType.PCK_END_AUDIO_DATA
import app.packet.PacketType.PCK_END_AUDIO_SHARING
import app.packet.PacketType.PCK_START_AUDIO_DATA
import app.packet.PacketType.PCK_START_AUDIO_SHARING
import app.transfer.MediaReceiver
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.FileAsset
import transfer.PacketDataHolder

class AudioPacketHandler(
    private val mediaReceiver: MediaReceiver,
    private val processor: Processor<MediaFile, SharingSession>,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: ContactsSyncStep,
    private val packetDataHolder: PacketDataHolder
) : SyncUseCase {

    /**
     * Set by each start packet, or null when its text did not parse, and read at the end packet
     * for the source path and the progress path.
     */
    private var currentAsset: FileAsset? = null

    override suspend fun execute(packet: Packet, session: SharingSession, transferMode: TransferMode2?): Boolean {
        when (packet.type) {
            // Parsing through BigInteger accepts text beyond Long's range, and toLong then keeps
            // only the low 64 bits instead of throwing.
            PCK_START_AUDIO_SHARING -> session.onCapabilityStateChanged(CapabilityState.Start(AUDIOS, packet.text.toBigInteger().toLong()))

            PCK_END_AUDIO_SHARING -> {
                session.onCapabilityStateChanged(CapabilityState.Completed(AUDIOS, processor.stop()))
            }

            // Text that does not parse as a FileAsset goes to mediaReceiver.receive, and
            // currentAsset is cleared.
            PCK_START_AUDIO_DATA -> runCatching {
                jsonParser.fromJson(packet.text, FileAsset::class.java)
            }.getOrNull()?.let { asset ->
                currentAsset = asset
                session.onFileStarted(
                    capability = AUDIOS,
                    fileName = asset.name,
                    filePath = mediaReceiver.startFile(asset.name, asset.date),
                    objectName = asset.path,
                    size = asset.size
                )
            } ?: run {
                // In this fallback, no onFileStarted event is sent for the file.
                currentAsset = null
                mediaReceiver.setSourcePath("")
                mediaReceiver.startFile(packet.text, null)
            }

            PCK_END_AUDIO_DATA -> {
                currentAsset?.path?.let {
                    mediaReceiver.setSourcePath(it)
                }

                // Because && short-circuits, the cast to LocalTransfer is evaluated only when
                // there is no packet data, and it fails if transferMode is null or another type.
                // Example: with no packet data and DefaultProvider, chunks report no progress, so
                // one fixed 5,242,880-byte step is reported here. With packet data, the chunks
                // already reported it.
                if (!packetDataHolder.hasPacketData() &&
                    (transferMode as TransferMode2.LocalTransfer).localTransferMode == Provider.DefaultProvider.INSTANCE
                ) {
                    session.onProgress(AUDIOS, currentAsset?.path.orEmpty(), 5 * 1024 * 1024L)
                }
                // The receiver is stopped and closed before buildResult, so the record is built
                // from the finished file.
                mediaReceiver.beginImage()
                mediaReceiver.stop()
                mediaReceiver.close()
                processor.run(mediaReceiver.buildResult().toMediaRecord(MediaType2.Audio), session)
            }

            PCK_AUDIO_DATA -> {
                val data = packet.bytes
                val path = mediaReceiver.writeChunk(data)
                // This mirrors the end-packet condition. Chunks report their own size when there
                // is packet data or the provider is AlternateProvider. With no packet data and any
                // other provider, the cast still runs and must succeed.
                if (packetDataHolder.hasPacketData() ||
                    (transferMode as TransferMode2.LocalTransfer).localTransferMode == Provider.AlternateProvider.INSTANCE
                ) {
                    session.onProgress(AUDIOS, path, data.size.toLong())
                }
            }

            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.stop()
    }
}
