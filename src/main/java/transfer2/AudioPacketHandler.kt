package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability.AUDIOS
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.Provider
import app.core2.TransferMode2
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
    private val processor: Processor,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: ContactsSyncStep,
    private val packetDataHolder: PacketDataHolder
) : SyncUseCase {

    private var currentAsset: FileAsset? = null

    override suspend fun execute(packet: Packet, session: SharingSession, transferMode: TransferMode2?): Boolean {
        when (packet.type) {
            // Parsed through BigInteger, so a number beyond the Long range keeps only its low 64
            // bits instead of throwing.
            PCK_START_AUDIO_SHARING -> session.update(CapabilityState.Start(AUDIOS, packet.text.toBigInteger().toLong()))

            PCK_END_AUDIO_SHARING -> {
                processor.stop()
                session.update(CapabilityState.Completed(AUDIOS, processor.processingTime()))
            }

            // Text that does not parse as a FileAsset goes to mediaReceiver.receive, and
            // currentAsset keeps its previous value.
            PCK_START_AUDIO_DATA -> runCatching {
                jsonParser.fromJson(packet.text, FileAsset::class.java)
            }.getOrNull()?.let { asset ->
                currentAsset = asset
                session.startTransfer(
                    capability = AUDIOS,
                    name = asset.name,
                    path = mediaReceiver.resolvePath(asset.name, asset.date),
                    identifier = asset.path,
                    size = asset.size
                )
            } ?: mediaReceiver.receive(packet.text)

            PCK_END_AUDIO_DATA -> {
                currentAsset?.path?.let {
                    mediaReceiver.remove(it)
                }

                // The cast is evaluated only when no data is held; then transferMode must be
                // TransferMode2.Local, or it throws.
                if (!packetDataHolder.hasData() &&
                    (transferMode as TransferMode2.Local).localTransferMode == Provider.DefaultProvider
                ) {
                    // Sends one fixed report of 5 * 1024 * 1024 = 5,242,880 bytes, because this
                    // provider gets no per-chunk reports.
                    session.sendData(AUDIOS, currentAsset?.path, 5 * 1024 * 1024L)
                }
                mediaReceiver.flush()
                mediaReceiver.stop()
                mediaReceiver.close()
                processor.send(mediaReceiver.media().toMediaRecord(MediaType2.Audio), session)
            }

            PCK_AUDIO_DATA -> {
                val data = packet.data
                val path = mediaReceiver.pathFor(data)
                // Chunks are reported only when data is held or with the alternate provider; the
                // cast runs only when nothing is held.
                if (packetDataHolder.hasData() ||
                    (transferMode as TransferMode2.Local).localTransferMode == Provider.AlternateProvider
                ) {
                    session.sendData(AUDIOS, path, data.size.toLong())
                }
            }

            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.processingTime()
    }
}
