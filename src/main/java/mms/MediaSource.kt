package mms

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow

/** A source of media read from outside the MediaStore tables (the MMS attachments). */
interface MediaSource {
    suspend fun loadMedia(): Flow<List<MediaEntity>>
}
