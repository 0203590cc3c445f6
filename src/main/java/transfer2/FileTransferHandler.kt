/*
 * Turns the file-sharing packet stream into processed media files for a SharingSession. A sharing
 * run opens with a start packet that carries the file count and closes with an end packet that
 * cancels and stops the processor. Between them, each file arrives as a start-data packet, then
 * any number of data packets written to the FileDataReceiver, then an end-data packet that hands
 * the collected data to the processor. The fileAsset field carries a file's metadata from its
 * start-data packet to its end-data packet, so files cannot interleave.
 */
package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.contacts.JsonParser
import app.core2.TransferMode2
import app.importer.MediaType2
import app.importer.Processor
import app.importer.MediaFile
import app.media.toMediaFile
import app.packet.Packet
import app.packet.PacketType
import app.transfer.FileDataReceiver
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.FileAsset
import java.math.BigInteger

class FileTransferHandler(
    private val fileReceiver: FileDataReceiver,
    private val processor: Processor<MediaFile, SharingSession>,
    private val jsonParser: JsonParser,
    private val remoteFileDownloader: TransferUseCase
) : SyncUseCase {
    private var fileAsset: FileAsset? = null

    override suspend fun execute(
        packet: Packet,
        session: SharingSession,
        mode: TransferMode2
    ): Boolean {
        when(packet.type) {
            PacketType.PCK_START_FILES_SHARING -> {
                // The text is parsed as a decimal integer, so "12" gives a count of 12.
                // Non-numeric text throws NumberFormatException, and a larger value keeps only its
                // low 64 bits.
                val fileCount = BigInteger(packet.text).toLong()
                session.onCapabilityStateChanged(CapabilityState.Start(Capability.FILES, fileCount))
                return true
            }
            PacketType.PCK_END_FILES_SHARING -> {
                processor.cancelAll()
                // The value returned by stop is reported as the processing time of the completed
                // run.
                val processingTime = processor.stop()
                session.onCapabilityStateChanged(CapabilityState.Completed(Capability.FILES, processingTime))
                return true
            }
            PacketType.PCK_START_FILES_DATA -> {
                // Any parse failure is swallowed and yields null, which selects the plain-name
                // branch below.
                val asset = runCatching { jsonParser.parse(packet.text, FileAsset::class.java) }.getOrNull()
                if(asset == null) {
                    // not a file asset: the packet text itself names the file
                    fileAsset = null
                    fileReceiver.open(packet.text, null)
                    return true
                }
                fileAsset = asset

                val processingTime = fileReceiver.open(asset.name, null)
                // The value returned by open is passed on as the processing time, together with
                // the asset's path and size.
                session.onFileStarted(Capability.FILES, asset.name, processingTime, asset.path, asset.size)
                return true
            }
            PacketType.PCK_END_FILES_DATA -> {
                fileReceiver.stop()
                fileReceiver.close()
                val filesList = fileReceiver.getData()
                // Without a parsed asset, the media file gets an empty path.
                val mediaFile = filesList.toMediaFile(fileAsset?.path ?: "", MediaType2.File)
                processor.run(mediaFile, session)
                return true
            }
            PacketType.PCK_FILES_DATA -> {
                // The receiver returns the path it wrote to, and progress is reported against that
                // path with this packet's byte count.
                val filePath = fileReceiver.write(packet.bytes)
                session.onProgress(Capability.FILES, filePath, packet.bytes.size.toLong())
                return true
            }
            else -> {}
        }
        // Returning false tells the caller that this handler did not claim the packet.
        return false
    }

    override suspend fun reset() {
        processor.stop()
    }
}
