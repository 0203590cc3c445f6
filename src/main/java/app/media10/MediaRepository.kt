package app.media10

import kotlinx.coroutines.flow.Flow

/** The duplicate media, grouped by album (MediaRepositoryImpl). */
interface MediaRepository {
    suspend fun fetchMedia(): Flow<List<Any?>>
}
