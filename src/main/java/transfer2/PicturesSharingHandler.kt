package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.MediaType2
import app.importer.MediaFile
import app.importer.Processor
import app.contacts.JsonParser
import app.media.toMediaRecord
import app.packet.Packet
import app.packet.PacketType
import app.transfer.MediaReceiver
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.FileAsset

/**
 * Picture packets stream image chunks through a media receiver and hand each finished image to a
 * processor as a picture media record. A start-data packet carries file metadata as JSON. When it
 * parses, the file is started under the asset's name and date and reported to the session.
 * Otherwise the raw text is used as the name, with no date. The parsed asset is kept between
 * start-data and end-data so its path can be applied as the source path before the image is built.
 */
class PicturesSharingHandler(
    private val mediaReceiver: MediaReceiver,
    private val processor: Processor<MediaFile, SharingSession>,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: ContactsSyncStep
): SyncUseCase {

    /**
     * This is set on every start-data packet and read on end-data. It is not cleared after
     * end-data, so it stays in place until the next start-data replaces it.
     */
    private var currentAsset: FileAsset? = null

    override suspend fun execute(packet: Packet, progress: SharingSession, transferMode: TransferMode2): Boolean {
        val result = when (packet.type) {

            PacketType.PCK_START_PICTURE_SHARING -> {
                progress.onCapabilityStateChanged(CapabilityState.Start(Capability.PICTURES, packet.text.toBigInteger().toLong()))
                true
            }

            PacketType.PCK_PICTURE_DATA -> {
                val bytes = packet.bytes
                val path = mediaReceiver.writeChunk(bytes)
                // The receiver's writeChunk return value is reported as the progress path,
                // together with this chunk's byte count.
                progress.onProgress(Capability.PICTURES, path, bytes.size.toLong())
                true
            }

            PacketType.PCK_START_PICTURE_DATA -> {
                val asset = packet.text.let {
                    try {
                        jsonParser.parse(it, FileAsset::class.java)
                    } catch (e: Throwable) {
                        null
                    }
                }

                if (asset == null){
                    // Clearing the asset here keeps the next end-data from applying the source
                    // path of a previous file.
                    currentAsset = null
                    mediaReceiver.setSourcePath("")
                    mediaReceiver.startFile(packet.text, null)
                } else {
                    currentAsset = asset
                    // startFile's return value is passed straight to onFileStarted, alongside the
                    // asset's name, path and size.
                    progress.onFileStarted(Capability.PICTURES, asset.name, mediaReceiver.startFile(asset.name, asset.date), asset.path, asset.size)
                }
                true
            }

            PacketType.PCK_END_PICTURE_DATA -> {
                // When the asset has no path, or the start-data text did not parse, the source
                // path stays as set at start-data.
                currentAsset?.path?.let { mediaReceiver.setSourcePath(it) }
                mediaReceiver.beginImage()
                mediaReceiver.stop()
                mediaReceiver.close()
                val file = mediaReceiver.buildResult().toMediaRecord(MediaType2.Picture)
                processor.run(file, progress)
                true
            }

            PacketType.PCK_END_PICTURE_SHARING -> {
                processor.cancelAll()
                // Report the final count once sharing has ended
                val total = processor.stop()
                progress.onCapabilityStateChanged(CapabilityState.Completed(Capability.PICTURES, total))
                true
            }

            else -> {
                return false
            }
        }

        return result
    }

    override suspend fun reset() {
        processor.stop()
    }
}
