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
import session.TransferSessionRepository
import app.transfer.ApkTransfer
import app.transfer5.CapabilityState
import com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_LIST
import com.aomta.data.migration.api.model.APKTransferMode.APK_MODE_SIZE

class AppPacketHandler(
    private val appReceiver: ApkTransfer,
    private val processor: Processor,
    private val transferSessionRepository: TransferSessionRepository,
    private val remoteFileDownloader: ContactsSyncStep,
) : SyncUseCase {

    /**
     * Returns false for packet types this handler does not handle, and true once a known type has
     * been processed.
     */
    override suspend fun execute(packet: Packet, session: SharingSession, transferMode: TransferMode2?): Boolean {
        when (packet.type) {
            // toLong() throws NumberFormatException when the text is not a decimal long.
            PCK_START_APP_SHARING -> session.update(CapabilityState.Start(APPS, packet.text.toLong()))
            PCK_END_APP_SHARING -> {
                processor.stop()
                // The processor is stopped before its processing time is read for the completed
                // state.
                session.update(CapabilityState.Completed(APPS, processor.processingTime()))
            }

            PCK_START_APP_DATA -> appReceiver.parseDetails(packet.data).let { details ->
                session.startTransfer(
                    capability = APPS,
                    name = details.name,
                    path = details.packageName,
                    identifier = details.packageName,
                    size = details.size
                )
            }

            PCK_END_APP_DATA -> appReceiver.let { receiver ->
                receiver.close()
                // The receiver is closed before build(), and reset() runs only after send()
                // returns, so the next app starts empty.
                val model = receiver.build()
                processor.send(ApplicationEvent.Model(model), session, false).also {
                    appReceiver.reset()
                }
            }

            PCK_APP_DATA -> when (transferSessionRepository.getApkTransferMode()) {
                // Progress counts the raw chunk size; a chunk with no resolved path is not
                // reported.
                APK_MODE_SIZE -> appReceiver.apkPath(packet.data)?.let { path ->
                    session.sendData(APPS, path, packet.data.size.toLong())
                }

                APK_MODE_LIST -> processor.send(ApplicationEvent.Text(packet.text), session)
            }

            PCK_APP_DATA_STATUS -> appReceiver.handleStatus(packet.data)

            else -> return false
        }
        return true
    }

    override suspend fun reset() {
        processor.processingTime()
    }
}
