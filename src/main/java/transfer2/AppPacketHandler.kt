/*
 * Routes app-sharing packets by type. The start and end of sharing update the session's APPS
 * capability state. The start and end of app data bracket one app's payload in the ApkTransfer
 * receiver, and data packets are handled according to the repository's APK transfer mode. execute
 * returns true for the packet types it handles and false for any other type, so the caller can
 * offer the packet elsewhere. The receiver keeps one app's state from its start packet to its end
 * packet, and reset() here stops only the processor.
 */
package transfer2

import transfer2.TransferUseCase as ContactsSyncStep
import app.capability.Capability.APPS
import app.context.SharingSession
import app.core2.TransferMode2
import app.importer.ApplicationEvent
import app.importer.Processor
import app.packet.Packet
import app.packet.PacketType.PCK_APP_DATA
import app.packet.PacketType.PCK_APP_DATA_STATUS
import app.packet.PacketType.PCK_END_APP_DATA
import app.packet.PacketType.PCK_END_APP_SHARING
import app.packet.PacketType.PCK_START_APP_DATA
import app.packet.PacketType.PCK_START_APP_SHARING
import app.session.TransferSessionRepository
import app.transfer.ApkTransfer
import app.transfer5.CapabilityState
import com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_LIST
import com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_SIZE

class AppPacketHandler(
    private val appReceiver: ApkTransfer,
    private val processor: Processor<ApplicationEvent, SharingSession>,
    private val transferSessionRepository: TransferSessionRepository,
    private val remoteFileDownloader: ContactsSyncStep,
) : SyncUseCase {

    override suspend fun execute(packet: Packet, session: SharingSession, transferMode: TransferMode2?): Boolean {
        when (packet.type) {
            // The packet text is parsed as a Long for the start state, so non-numeric text makes
            // toLong throw NumberFormatException.
            PCK_START_APP_SHARING -> session.onCapabilityStateChanged(CapabilityState.Start(APPS, packet.text.toLong()))
            PCK_END_APP_SHARING -> {
                // The processor is stopped and its processing time is read for the completed state.
                session.onCapabilityStateChanged(CapabilityState.Completed(APPS, processor.stop()))
            }

            // The parsed details' packageName is reported as both the file path and the object
            // name.
            PCK_START_APP_DATA -> appReceiver.parseDetails(packet.bytes).let { details ->
                session.onFileStarted(
                    capability = APPS,
                    fileName = details.name,
                    filePath = details.packageName,
                    objectName = details.packageName,
                    size = details.size
                )
            }

            PCK_END_APP_DATA -> appReceiver.let { receiver ->
                receiver.close()
                // The receiver is closed before getData(), and reset() runs only after run()
                // returns, so the next app starts empty.
                val model = receiver.getData()
                processor.run(ApplicationEvent.ModelReady(model), session, false).also {
                    appReceiver.reset()
                }
            }

            // In size mode, bytes go to the receiver and progress is reported only when write
            // returns a non-null path. In list mode, the packet text is handed to the processor as
            // a JSON event instead.
            PCK_APP_DATA -> when (transferSessionRepository.getApkTransferMode()) {
                APK_MODE_SIZE -> appReceiver.write(packet.bytes)?.let { path ->
                    session.onProgress(APPS, path, packet.bytes.size.toLong())
                }

                APK_MODE_LIST -> processor.run(ApplicationEvent.JsonReceived(packet.text), session)
            }

            // Status bytes are passed straight to the receiver without touching the session.
            PCK_APP_DATA_STATUS -> appReceiver.handleStatus(packet.bytes)

            else -> return false
        }
        // Every matched branch falls through to here, so only the else branch reports the packet
        // as unhandled.
        return true
    }

    override suspend fun reset() {
        processor.stop()
    }
}
