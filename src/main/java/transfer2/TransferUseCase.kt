package transfer2

import app.capability.Capability
import app.context.SharingSession
import app.importer.ApplicationEvent
import app.importer.MediaFile
import app.importer.Processor
import app.core2.TransferMode2
import com.zalrozo.migration.internal.data.model.ApplicationRemote

/**
 * Fetches a file or an app that the peer announced for the remote transfer. showCompleted is
 * called when the app could not be fetched.
 */
interface TransferUseCase {
    suspend fun transfer(
        processor: Processor<MediaFile, SharingSession>,
        media: MediaFile,
        receivePath: String,
        transferType: TransferMode2,
        category: Capability,
        sharingSession: SharingSession,
        size: Long,
    )

    suspend fun transferApp(
        processor: Processor<ApplicationEvent, SharingSession>,
        application: ApplicationRemote,
        transferType: TransferMode2,
        category: Capability,
        sharingSession: SharingSession,
        size: Long,
        onProgress: suspend (Long) -> Unit,
        showCompleted: suspend () -> Unit,
    )
}
