package similar

import app.imageutil.groupSimilarImages
import app.media.dao.MediaDao
import app.media.model.MediaWithTitleModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The stored images, grouped by how alike they look. */
interface SimilarImageFinder {
    fun observeSimilar(): Flow<List<MediaWithTitleModel<MediaEntity>?>>
}

/** Groups the hashed, sharp, non-screenshot images by perceptual-hash distance. */
class SimilarImageRepository(private val mediaDao: MediaDao) : SimilarImageFinder {
    override fun observeSimilar(): Flow<List<MediaWithTitleModel<MediaEntity>?>> =
        mediaDao.observeTotal().map { it.groupSimilarImages() }.flowOn(Dispatchers.IO)
}
