package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.TransferMode2
import app.importer.Processor
import app.media.toMediaRecord
import app.importer.MediaType2
import app.packet.Packet
import app.packet.PacketType
import app.transfer.Media
import app.transfer.MediaReceiver
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.FileAsset
import java.math.BigInteger

class VideoSharingHandler(
    private val mediaReceiver: MediaReceiver,
    private val processor: Processor,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: ContactsSyncStep
): ComposerKt {

    /**
     * Set only when a start packet parses as a FileAsset, and never cleared here.
     */
    private var currentAsset: FileAsset? = null

    override suspend fun reset() {
        processor.awaitProcessingTime()
    }

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {

        when (packet.type) {
            PacketType.PCK_START_VIDEO_SHARING-> {
                // BigInteger then toLong keeps only the low 64 bits, so a total above
                // Long.MAX_VALUE wraps. Non-numeric text throws.
                val total = BigInteger(packet.text).toLong()
                session.update(CapabilityState.Start(Capability.VIDEOS, total))

                return true
            }

            // Falls out of the when, so only the end packet reaches the completion update below.
            PacketType.PCK_END_VIDEO_SHARING -> {
                processor.finish()
            }

            PacketType.PCK_START_VIDEO_DATA -> {
                // If the text is not a FileAsset, it is passed to start unchanged and no stream is
                // reported to the session.
                val fileAsset = runCatching { jsonParser.parse<FileAsset>(packet.text) }.getOrNull()
                if (fileAsset == null) {
                    mediaReceiver.start(packet.text)
                    return true
                }

                currentAsset = fileAsset

                val filePath = mediaReceiver.pathFor(fileAsset.name, fileAsset.date)

                session.stream(
                    Capability.VIDEOS,
                    fileAsset.name,
                    filePath,
                    fileAsset.path,
                    fileAsset.size
                )
                return true
            }

            PacketType.PCK_VIDEO_DATA -> {
                val data = packet.bytes2

                val path = mediaReceiver.writeChunk(data)
                session.sendChunk(Capability.VIDEOS, path, data.size.toLong())

                return true
            }

            PacketType.PCK_END_VIDEO_DATA -> {
                // The asset path is added before the receiver is closed and its media is read.
                currentAsset?.path?.let {  mediaReceiver.addPath(it) }

                mediaReceiver.flush()
                mediaReceiver.stop()
                mediaReceiver.close()

                // Throws ClassCastException if media() is not a Media.
                val mediaRecord = (mediaReceiver.media() as Media).toMediaRecord(MediaType2.Video)
                processor.processMediaFile(mediaRecord, session)

                return true
            }

            else -> return false
        }

        val time = processor.awaitProcessingTime()
        session.update(
            CapabilityState.Completed(
                Capability.VIDEOS, time
            )
        )
        return true
    }
}
