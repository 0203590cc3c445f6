/*
 * Turns media-store queries and shared files into FileInfo lists. loadAll gives audio plus .mov
 * videos tagged AUDIOS, clear gives every video tagged VIDEOS, and refresh gives photos tagged
 * PICTURES. All three run on dispatchers.io and set isFileSupportedByOS from
 * mimeTypeHelper.accepts. save does not switch context itself: it maps cached File entries,
 * classifying each one by its MIME type prefix.
 */
package app.repository

import app.core.dispatch.DispatcherProvider
import app.files3.FileNameResolver
import app.media2.MediaCategory
import app.storage2.FileExporter
import app.storage2.UriProvider
import app.transfer.model.FileInfo
import app.datatype.Capability
import app.mediastore.MediaRepository
import java.io.File
import kotlinx.coroutines.withContext

class MediaFileLoader(
    private val mediaRepository: MediaRepository,
    private val sharedFileRepository: FileExporter,
    private val dispatchers: DispatcherProvider,
    private val mimeTypeHelper: FileNameResolver,
    private val fileProviderHelper: UriProvider
) : SuspendRepository {
    override suspend fun save(files: List<*>): List<FileInfo> {
        // The files shared with the app are copied into the import cache, which is then listed.
        sharedFileRepository.shareFiles(files)
        // The result of clearCache is cast to a List, and each element is cast to File, so any
        // non-File element throws ClassCastException.
        return (sharedFileRepository.clearCache() as List<*>).map {
            (it as File).toMediaItem()
        }
    }


    override suspend fun loadAll(): List<FileInfo> =  withContext(dispatchers.io) {
        val audios = mediaRepository.queryFiles(MediaCategory.Audio(true))
        val videos = mediaRepository.queryFiles(MediaCategory.Video)
        // only .mov videos are listed together with the audio files
        val movs = videos.filter {
            // The comparison is case-sensitive, so "clip.MOV" is left out. A path with no dot
            // yields the whole path, which will not match.
            it.path.substringAfterLast(".")  == "mov"
        }
        return@withContext (audios + movs).map {
            FileInfo(
                name = it.name,
                path = it.path,
                size = it.size,
                capability = Capability.AUDIOS,
                isFileSupportedByOS = mimeTypeHelper.accepts(File(it.path))
            )
        }.distinctBy {
            it.path
        }
    }

    override suspend fun clear(): List<FileInfo> = withContext(dispatchers.io) {
        // Every video from the query is returned here, not only .mov files.
        mediaRepository.queryFiles(MediaCategory.Video).map {
            FileInfo(
                name = it.name,
                path = it.path,
                size = it.size,
                capability = Capability.VIDEOS,
                isFileSupportedByOS = mimeTypeHelper.accepts(File(it.path))
            )
        }
    }

    override suspend fun refresh(): List<FileInfo> = withContext(dispatchers.io) {
        mediaRepository.queryFiles(MediaCategory.Photo).map {
            FileInfo(
                name = it.name,
                path = it.path,
                size = it.size,
                capability = Capability.PICTURES,
                isFileSupportedByOS = mimeTypeHelper.accepts(File(it.path))
            )
        }
    }

    fun getMediaType(file: File): Capability {
        // A null MIME type becomes an empty string, which falls through to FILES.
        val mimeType = fileProviderHelper.getMimeType(file).orEmpty()
        // For example, "video/mp4" maps to VIDEOS and "application/pdf" maps to FILES.
        return when {
            mimeType.startsWith("image/") -> {
                Capability.PICTURES
            }
            mimeType.startsWith("video/") -> {
                Capability.VIDEOS
            }
            mimeType.startsWith("audio/") -> {
                Capability.AUDIOS
            }
            else -> Capability.FILES
        }
    }

    fun File.toMediaItem(): FileInfo {
        return FileInfo(
            name = name,
            path = path,
            size = length(),
            capability = getMediaType(this),
            isFileSupportedByOS = mimeTypeHelper.accepts(this)
        )
    }
}
