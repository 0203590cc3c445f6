/*
 * Copies a stored MediaEntity into the MediaItem model field by field, with no checks or defaults.
 */
package app.media4

import app.media.analysis.MediaItem
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaEntityMapper: MediaItemMapper<MediaEntity> {

    /**
     * Names differ: videoLength feeds duration, bucketName packageName, dateModified dateTime,
     * mediaType labelIndex, hashValue md5Hash, pHashValue perceptualHash, and the blur, note and
     * clear values the three score fields.
     */
    override fun toModel(entity: MediaEntity): MediaItem {
        return MediaItem(
            id = entity.id,
            name = entity.name,
            path = entity.path,
            uri = entity.uri,
            size = entity.size,
            height = entity.height,
            width = entity.width,
            duration = entity.videoLength,
            mimeType = entity.mimeType,
            packageName = entity.bucketName,
            dateTime = entity.dateModified,
            addedDate = entity.dateAdded,
            labelIndex = entity.mediaType,
            md5Hash = entity.hashValue,
            perceptualHash = entity.pHashValue,
            class1Score = entity.blurValue,
            class2Score = entity.noteValue,
            otherScore = entity.clearValue,
            isFavourite = entity.favourite
        )
    }


}
