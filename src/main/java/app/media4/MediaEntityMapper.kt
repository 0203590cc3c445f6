package app.media4

import app.media.analysis.MediaItem
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * Converts storage-layer MediaEntity records into the MediaItem model used by analysis and
 * grouping.
 */
class MediaEntityMapper: MediaItemMapper<MediaEntity> {

    /**
     * Copies every field across unchanged, with no defaults or validation, so each MediaItem value
     * is whatever the entity getter returns.
     */
    override fun toModel(entity: MediaEntity): MediaItem {
        return MediaItem(
            id = entity.getId(),
            name = entity.getName(),
            path = entity.getTitle(),
            size = entity.getSize(),
            height = entity.getHeight(),
            width = entity.getWidth(),
            duration = entity.getDuration(),
            mimeType = entity.getMimeType(),
            packageName = entity.getPackageName(),
            dateTime = entity.getDateTime(),
            lastModified = entity.getLastModified(),
            addedDate = entity.getAddedDate(),
            mediaType = entity.getMediaType(),
            md5Hash = entity.getMd5Hash(),
            perceptualHash = entity.getPerceptualHash(),
            embedding = entity.getEmbedding(),
            classPrediction = entity.getClassPrediction(),
            imageLabel = entity.getImageLabel(),
            videoObject = entity.getVideoObject(),
            textCount = entity.getTextCount(),
            sentimentScore = entity.getSentimentScore(),
            complete = entity.isComplete()
        )
    }


}
