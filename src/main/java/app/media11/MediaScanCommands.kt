package app.media11

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** What the storage asks of its media scanner: store rows, and analyse the stored media (hashes, scores, progress flags). */
interface MediaScanCommands {
    suspend fun insertMedia(rows: List<MediaEntity>)

    suspend fun scanStorage()
}
