/*
 * Streams a chat backup file. The handler resolves its local path and the file's length is read.
 * The writer gets both, with the source and parent paths, under the LINE capability.
 */
package app.importer

import app.capability.Capability
import app.context.ChunkStreamer
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.migration.sync.BackupHandler
import java.io.File

class LineMediaHandler  (
    dispatcher: DispatcherProvider,
    private val fileManager: BackupHandler<ChatBackupFile, String?>,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger
) : BaseSyncInteractor<ChatBackupFile, ChunkStreamer>(dispatcher), Importer {

    /**
     * Resolves the local copy of [chatBackupFile] and passes it with its size to [writer].
     */
    override suspend fun process(chatBackupFile: ChatBackupFile, writer: ChunkStreamer) {
        val mediaFilePath = fileManager.run(chatBackupFile)
        // When no path resolves, the size falls back to 0 and the null path is still passed to the
        // writer.
        writer.stream(
            path = mediaFilePath,
            fileSize = mediaFilePath?.let { File(it).length() }
                ?: 0,
            file = chatBackupFile.pathAtSource,
            ancestorPath = chatBackupFile.path,
            dataType = Capability.LINE
        )
    }
}
