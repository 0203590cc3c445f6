/*
 * Applies trash and delete requests to the media DAO; deleting also removes each item from storage
 * unless ImageUtils reports disabled.
 */
package app.media9

import app.content.StorageDataSource
import app.imageutil.ImageUtils
import app.media.dao.MediaDao
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaRepository(
    private val mediaDao: MediaDao,
    private val storageDataSource: StorageDataSource
) : CapabilityEvents {
    override suspend fun setTrashed(items: List<MediaEntity>, trashed: Boolean) {
        mediaDao.setTrashed(items.map { it.path }, trashed)
    }

    override suspend fun delete(items: List<MediaEntity>) {
        if (!ImageUtils.isDisabled())
            for (i in items)
                storageDataSource.deleteMedia(i)
        // Database rows are removed even when storage deletion was skipped.
        mediaDao.deleteByIds(items)
    }
}
