/*
 * Streams a document as a memo. The handler resolves a local copy and its length is measured. The
 * writer receives the path and size, with the source and parent paths, under the MEMOS capability.
 */
package app.importer

import app.capability.Capability
import app.context.ChunkStreamer
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.migration.sync.BackupHandler
import java.io.File

class MemoMediaHandler (
    dispatcher: DispatcherProvider,
    private val fileManager: BackupHandler<DocumentFile, String?>,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger
) : BaseSyncInteractor<DocumentFile, ChunkStreamer>(dispatcher), Importer {

    /**
     * Resolves the local copy of [memoSource] and passes it with its size to [writer].
     */
    override suspend fun process(
        memoSource: DocumentFile,
        writer: ChunkStreamer,
    ) {
        val mediaFilePath = fileManager.run(
            memoSource)
        // The arguments are named, so their order doesn't matter. A null path gives size 0, and
        // the stream call still runs.
        writer.stream(
            file = memoSource.pathAtSource,
            ancestorPath = memoSource.path,
            dataType = Capability.MEMOS,
            path = mediaFilePath,
            fileSize = mediaFilePath?.let { File(it).length() }
                ?: 0,
        )

    }
}
