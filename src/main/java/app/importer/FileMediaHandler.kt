/*
 * Turns one media file into a streamed entry. The injected handler resolves a local path, and that
 * file's length is read from disk. The writer then receives the path and size, along with the
 * source path, the parent path and a capability picked from the media type.
 */
package app.importer

import app.capability.Capability
import app.context.ChunkStreamer
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.migration.sync.BackupHandler
import java.io.File

class FileMediaHandler(
    dispatcher: DispatcherProvider,
    private val fileManager: BackupHandler<MediaFile, String?>,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger
) : BaseSyncInteractor<MediaFile, ChunkStreamer>(dispatcher), Importer {

    /**
     * Resolves the local copy of [mediaFile] and passes it with its size to [writer].
     */
    override suspend fun process(mediaFile: MediaFile, writer: ChunkStreamer) {
        val mediaFilePath = fileManager.run(mediaFile)
        val category = toCategory(mediaFile.mediaFileType)
        // A null path gives size 0. File.length also returns 0 for a missing file, so a size of 0
        // doesn't tell these two cases apart.
        writer.stream(
            path = mediaFilePath,
            fileSize = mediaFilePath?.let { File(it).length() }?:0,
            file = mediaFile.pathAtSource,
            dataType = category,
            ancestorPath = mediaFile.path
        )
    }

    /**
     * The when has no else branch, so any new MediaType2 value must be mapped here before this
     * compiles; for example, Video maps to VIDEOS.
     */
    fun toCategory(type: MediaType2) =
        when (type) {
            MediaType2.Picture -> Capability.PICTURES
            MediaType2.Video -> Capability.VIDEOS
            MediaType2.Audio -> Capability.AUDIOS
            MediaType2.File -> Capability.FILES
        }
}
