package app.media.repository

import app.media.model.MediaState
import kotlinx.coroutines.flow.Flow

/** The trashed media, grouped by album and by size (MediaRepositoryImpl). */
interface CapabilityEvents {
    suspend fun observeTrashed(): Flow<MediaState>
}
