package groups

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * One group of media found alike: duplicate, similar or related images, or duplicate videos.
 */
data class MediaGroup(val items: MutableList<MediaEntity>)
