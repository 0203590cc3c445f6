/*
 * Copies one chat backup file from its local path through the chat copier. It then sends a file
 * report with the source path, the copy's path and the copy's size.
 */
package app.importer

import app.backup4.ChatCopier
import app.capability.Capability
import app.context.ChunkStreamer
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.model3.WhatsAppFile
import java.io.File

class WhatsAppImporter(
    dispatcher: DispatcherProvider,
    private val whatsAppSaver: ChatCopier,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<ChatBackupFile, ChunkStreamer>(dispatcher), Importer {
    override suspend fun process(content: ChatBackupFile, reporter: ChunkStreamer) =
        importWhatsApp(content, reporter)

    private suspend fun importWhatsApp(totalCounter: ChatBackupFile, reporter: ChunkStreamer) {
        val filePath = executeSafely {
            // The name is the last segment of the source path, so "/a/b/chat.db" gives "chat.db".
            // The size is the local file's length.
            whatsAppSaver.copyChat(
                File(totalCounter.path),
                WhatsAppFile(
                    name = totalCounter.pathAtSource.substringAfterLast(File.separator),
                    path = totalCounter.pathAtSource,
                    size = File(totalCounter.path).length()
                )
            )
        }
        // A null path from executeSafely reports size 0 and a null destination. File.length() also
        // returns 0 for a missing file.
        val fileSize = if (filePath != null) File(filePath).length() else 0L
        reporter.reportFile(
            type = Capability.WHATSAPP,
            filePathFrom = totalCounter.pathAtSource,
            filePathTo = filePath,
            apkPath = totalCounter.path,
            fileSize = fileSize
        )
    }
}
