/*
 * Turns media files and installed applications into DataContent items grouped by ContentType.
 * getAllTypes and getBasicTypes give the offered types, categoriesFor gives the filter categories
 * for each media type, and loadContents fetches one type's items on the IO dispatcher. File
 * results go through mapFile and applications through mapApplication, and both drop items without
 * a positive size, so the returned list may be shorter than the source.
 */
package app.transfer4

import applications.ApplicationRepository
import capability.Capability
import com.zalrozo.data.api.model.ApplicationInfo
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import app.core2.ContentCategory
import app.core2.ContentType
import app.core.dispatch.DispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext
import app.transfer.model.FileInfo
import app.repository.SuspendRepository

class MediaContentRepository(
    private val dataSource: SuspendRepository,
    private val dispatchers: DispatcherProvider,
    private val applicationRepository: ApplicationRepository
) : ContentProviderRepository {
    
    // Applications without a known size are skipped.
    private fun mapApplication(dto: ApplicationInfo): DataContent? {
        if (dto.totalSize <= 0) return null
        // For APPS items, path holds the package name rather than a file path, so consumers must
        // not open it as a file.
        return DataContent(
            name = dto.label,
            size = dto.totalSize,
            date = dto.firstInstallTime,
            path = dto.packageName,
            thumbnail = DataContentThumbnail.Bitmap(bitmap = dto.icon),
            contentType = ContentType.APPS,
            capability = Capability.APPS
        )
    }
    
    // Empty files are skipped.
    private fun mapFile(dto: FileInfo, contentType: ContentType): DataContent? {
        if (dto.size <= 0) return null
        // date is read from the file on disk, not from dto, so a file that is missing still yields
        // an item, with date -1.
        return DataContent(
            name = dto.name,
            size = dto.size,
            date = getFileLastModified(dto.path),
            path = dto.path,
            thumbnail = DataContentThumbnail.Path(dto.path),
            contentType = contentType,
            capability = dto.capability,
            duration = dto.duration
        )
    }
    
    // Returns -1 when the file does not exist.
    private fun getFileLastModified(path: String): Long {
        val file = File(path)
        // File.lastModified never returns a negative value, so -1 marks only a missing file.
        return if (file.exists()) file.lastModified() else -1
    }
    
    override fun getAllTypes(): List<ContentType> {
        return listOf(
            ContentType.PICTURE,
            ContentType.VIDEO,
            ContentType.AUDIO,
            ContentType.APPS,
            ContentType.FILES
        )
    }
    
    /**
     * A subset of getAllTypes that leaves out APPS and FILES.
     */
    override fun getBasicTypes(): List<ContentType> {
        return listOf(
            ContentType.PICTURE,
            ContentType.VIDEO,
            ContentType.AUDIO
        )
    }
    
    override fun categoriesFor(type: ContentType): List<ContentCategory> {
        // Types with no categories, APPS and FILES among them, get an empty list.
        return when (type) {
            ContentType.PICTURE -> listOf(
                ContentCategory.ALL,
                ContentCategory.CAMERA,
                ContentCategory.SCREENSHOTS,
                ContentCategory.DOWNLOAD
            )
            ContentType.VIDEO -> listOf(
                ContentCategory.ALL,
                ContentCategory.MOVIES,
                ContentCategory.DOWNLOAD
            )
            ContentType.AUDIO -> listOf(
                ContentCategory.ALL,
                ContentCategory.MUSIC,
                ContentCategory.DOWNLOAD
            )
            else -> emptyList()
        }
    }
    
    /**
     * categories is passed on only for FILES; the other types ignore it.
     */
    override suspend fun loadContents(
        type: ContentType,
        categories: List<android.net.Uri>
    ): List<DataContent> = withContext(dispatchers.getIo()) {
        when (type) {
            // Each data-source result is cast to a list whose elements are cast to FileInfo; a
            // non-list result or an element of another type throws ClassCastException.
            ContentType.PICTURE -> {
                (dataSource.refresh() as List<*>).mapNotNull { mapFile(it as FileInfo, type) }
            }
            ContentType.VIDEO -> {
                (dataSource.clear() as List<*>).mapNotNull { mapFile(it as FileInfo, type) }
            }
            ContentType.FILES -> {
                (dataSource.save(categories) as List<*>).mapNotNull { mapFile(it as FileInfo, type) }
            }
            ContentType.AUDIO -> {
                (dataSource.loadAll() as List<*>).mapNotNull { mapFile(it as FileInfo, type) }
            }
            ContentType.APPS -> {
                // false is passed to loadApps as it stands; mapApplication then drops entries
                // without a positive totalSize.
                applicationRepository.loadApps(false).mapNotNull { mapApplication(it) }
            }
        }
    }
}
