/*
 * Converts migration content grouped by ContentType into transfer FileInfo lists grouped by
 * Capability, and turns FileInfo back into selection UI items. The ListTransformer overrides are
 * thin wrappers: transformMap maps each key through toContentType and each list through
 * filterList, which calls toTransferItem per element. filterList, sortList and distinctList each
 * map one element to one element, so order and size stay the same. ContentType to Capability
 * covers all five types, but the reverse direction and thumbnail building throw
 * IllegalStateException for any other Capability.
 */
package app.migration.mapper

import app.capability.Capability
import app.core2.ContentType
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import app.contentselection.ContentSelectionUiState.Content as ContentItem

class MediaContentMapper : ListTransformer {
    override fun transformMap(data: Map<ContentType, List<DataContent>>): Map<Capability, List<FileInfo>> {
        // Each ContentType maps to a distinct Capability, so toMap cannot merge two groups.
        return data.map { (type, content) ->
            toContentType(type) to filterList(content)
        }.toMap()
    }

    override fun filterList(list: List<DataContent>): List<FileInfo> {
        return list.map { toTransferItem(it) }
    }

    override fun sortList(list: List<ContentType>): List<Capability> {
        return list.map { toContentType(it) }
    }

    override fun distinctList(list: List<FileInfo>): List<ContentItem> {
        return list.map { toUiItem(it) }
    }

    fun toContentType(type: ContentType): Capability {
        return when (type) {
            ContentType.PICTURE -> Capability.PICTURES
            ContentType.VIDEO -> Capability.VIDEOS
            ContentType.APPS -> Capability.APPS
            ContentType.AUDIO -> Capability.AUDIOS
            ContentType.FILES -> Capability.FILES
        }
    }

    /**
     * Inverse of toContentType for the five shared values; any other Capability throws, which also
     * makes toUiItem throw.
     */
    fun toMediaType(capability: Capability): ContentType {
        return when (capability) {
            Capability.PICTURES -> ContentType.PICTURE
            Capability.VIDEOS -> ContentType.VIDEO
            Capability.APPS -> ContentType.APPS
            Capability.AUDIOS -> ContentType.AUDIO
            Capability.FILES -> ContentType.FILES
            else -> throw IllegalStateException("$capability is not supported by ContentType")
        }
    }

    /**
     * The item's date is taken from transferredTime, and the second argument is always false.
     */
    fun toUiItem(fileInfo: FileInfo): ContentItem {
        return ContentItem(
            dataContent = DataContent(
                name = fileInfo.name,
                size = fileInfo.size,
                date = fileInfo.transferredTime,
                path = fileInfo.path,
                thumbnail = toThumbnail(fileInfo),
                contentType = toMediaType(fileInfo.capability),
                capability = fileInfo.capability,

                ),
            false,
        )
    }

    /**
     * Every supported capability yields a Path thumbnail built from the file path, so no bitmap is
     * produced here; any other capability throws.
     */
    fun toThumbnail(fileInfo: FileInfo): DataContentThumbnail {
        return when (fileInfo.capability) {
            app.capability.Capability.PICTURES,
            app.capability.Capability.FILES,
            app.capability.Capability.AUDIOS,
            app.capability.Capability.VIDEOS,
            -> DataContentThumbnail.Path(fileInfo.path)

            // Apps are handled separately but produce the same Path thumbnail as the other types.
            app.capability.Capability.APPS -> DataContentThumbnail.Path(fileInfo.path)
            else -> throw IllegalStateException("$fileInfo is not supported by ContentType")
        }
    }

    /**
     * Only a Bitmap thumbnail is carried over; a Path thumbnail gives a null thumbnailBitmap.
     * Every item starts paused in the QUEUED status.
     */
    fun toTransferItem(content: DataContent): FileInfo {
        return FileInfo(
            name = content.name,
            path = content.path,
            size = content.size,
            capability = toContentType(content.contentType),
            icon = (content.thumbnail as? DataContentThumbnail.Bitmap)?.bitmap,
            stateType = TransferState.Paused(TransferStatus.QUEUED),
        )
    }
}
