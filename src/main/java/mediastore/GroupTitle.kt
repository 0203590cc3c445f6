package mediastore

import app.media.model.SizeCategory
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * The title of the header the media stands under: its folder while the list is grouped by date
 * (groupByFolderSorted), else its size category as groupBySizeCategory names it.
 */
fun groupTitle(media: MediaEntity, byDate: Boolean): String = when {
    byDate -> media.bucketName
    media.size > 20 * 1024 * 1024 -> SizeCategory.LARGE.name
    media.size >= 5 * 1024 * 1024 -> SizeCategory.MEDIUM.name
    else -> SizeCategory.SMALL.name
}
