/*
 * Receives video files one at a time and hands each one to the processor. A data-start packet
 * opens a file in the media receiver, chunk packets append bytes and report progress, and a
 * data-end packet finalizes the receiver, builds a video media record and runs the processor on
 * it. currentAsset carries the parsed metadata from the start packet to the end packet. The
 * end-of-sharing packet cancels pending work and falls through to stop the processor and report
 * completion.
 */
package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.TransferMode2
import app.importer.MediaFile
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
    private val processor: Processor<MediaFile, SharingSession>,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: ContactsSyncStep
): SyncUseCase {

    /**
     * Set when a start packet parses as a FileAsset, and cleared when one does not.
     */
    private var currentAsset: FileAsset? = null

    override suspend fun reset() {
        processor.stop()
    }

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {

        when (packet.type) {
            PacketType.PCK_START_VIDEO_SHARING-> {
                // BigInteger accepts decimal text of any length, but toLong keeps only the low 64
                // bits, so a value beyond the Long range wraps.
                val total = BigInteger(packet.text).toLong()
                session.onCapabilityStateChanged(CapabilityState.Start(Capability.VIDEOS, total))

                return true
            }

            PacketType.PCK_END_VIDEO_SHARING -> {
                processor.cancelAll()
            }

            PacketType.PCK_START_VIDEO_DATA -> {
                // runCatching turns any parse failure into null, so text that does not parse takes
                // the fallback below instead of throwing.
                val fileAsset = runCatching { jsonParser.parse(packet.text, FileAsset::class.java) }.getOrNull()
                if (fileAsset == null) {
                    currentAsset = null
                    // In the fallback, the packet text becomes the file name with no date. The
                    // source path and currentAsset are reset so that values from an earlier file
                    // are not reused.
                    mediaReceiver.setSourcePath("")
                    mediaReceiver.startFile(packet.text, null)
                    return true
                }

                currentAsset = fileAsset

                // startFile returns the local path the file is written to. That path is reported
                // to the session together with the sender's path and size.
                val filePath = mediaReceiver.startFile(fileAsset.name, fileAsset.date)

                session.onFileStarted(
                    Capability.VIDEOS,
                    fileAsset.name,
                    filePath,
                    fileAsset.path,
                    fileAsset.size
                )
                return true
            }

            PacketType.PCK_VIDEO_DATA -> {
                val data = packet.bytes

                // writeChunk returns the path written to, and progress grows by the chunk's byte
                // count; for example, a 4096-byte chunk adds 4096.
                val path = mediaReceiver.writeChunk(data)
                session.onProgress(Capability.VIDEOS, path, data.size.toLong())

                return true
            }

            PacketType.PCK_END_VIDEO_DATA -> {
                // The source path must be set before buildResult so the record carries the
                // sender's path. It is skipped when the start packet did not parse, which leaves
                // the reset value. currentAsset is not cleared here; the next data-start packet
                // replaces it.
                currentAsset?.path?.let {  mediaReceiver.setSourcePath(it) }

                mediaReceiver.beginImage()
                // stop and close run before buildResult, so the result is built from a finished
                // file.
                mediaReceiver.stop()
                mediaReceiver.close()

                val mediaRecord = mediaReceiver.buildResult().toMediaRecord(MediaType2.Video)
                processor.run(mediaRecord, session)

                return true
            }

            else -> return false
        }

        // Only the end-of-sharing branch reaches this point.
        val time = processor.stop()
        session.onCapabilityStateChanged(
            CapabilityState.Completed(
                Capability.VIDEOS, time
            )
        )
        return true
    }
}
