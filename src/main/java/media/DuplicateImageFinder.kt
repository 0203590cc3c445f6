package media

import app.media.model.MediaWithTitleModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow

/** The stored images, grouped by album. */
interface DuplicateImageFinder {
    fun observeMedia(): Flow<List<MediaWithTitleModel<MediaEntity>?>>
}
