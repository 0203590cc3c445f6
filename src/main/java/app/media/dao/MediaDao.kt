package app.media.dao

import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow

interface MediaDao {

    // ── Read ──────────────────────────────────────────────────────────────────
    fun observeActive(): Flow<List<MediaEntity>>
    fun observeTrashed(): Flow<List<MediaEntity>>
    fun observeFavourites(): Flow<List<MediaEntity>>
    fun observeTotal(): Flow<List<MediaEntity>>

    suspend fun countAll(): Int

    suspend fun countFavourites(): Int


    suspend fun countTotal(): Int


    fun observeLarge(): Flow<List<MediaEntity>>

    fun observeByBucket(): Flow<List<MediaEntity>>

    fun observeDuplicates(): Flow<List<MediaEntity>>

    fun observeVideos(): Flow<List<MediaEntity>>

    fun observeImages(): Flow<List<MediaEntity>>

    fun observeSizes(): Flow<List<MediaEntity>>

    fun observeRecent(): Flow<List<MediaEntity>>

    fun observeSorted(): Flow<List<MediaEntity>>

    fun observeBuckets(): Flow<List<MediaEntity>>

    fun observeByDate(): Flow<List<MediaEntity>>

    fun observeLatest(): Flow<List<MediaEntity>>

    fun observeHidden(): Flow<List<MediaEntity>>

    fun observeNoted(): Flow<List<MediaEntity>>

    suspend fun loadAllSnapshot(): List<MediaEntity>


    // ── Write ─────────────────────────────────────────────────────────────────
    suspend fun insertMedia(media: List<MediaEntity>)

    fun cacheMedia(media: List<MediaEntity>)

    suspend fun removeMedia(media: List<MediaEntity>)

    suspend fun upsertMedia(media: List<MediaEntity>)

    suspend fun setTrashed(paths: List<String>, isTrashed: Boolean)

    suspend fun deleteByIds(mediaList: List<MediaEntity>)

    suspend fun setFavourite(id: Long, isFavourite: Boolean): Int


    suspend fun prepareCache()

    suspend fun refreshAll()


    /**
     * This compares the list size and the sets of ids. For example, local ids [5, 7] against
     * scanned ids [5, 9] count as changed, and the table is updated.
     */
    suspend fun sync(media: List<MediaEntity>) {
        // 1 Load local DB rows
        val localMedia = this.loadAllSnapshot()

        // 2 First run (insert) — only when DB truly empty
        if (localMedia.isEmpty()) {
            // With both the table and the scan empty, this returns before insertMedia and
            // prepareCache.
            if (media.isEmpty()) {
                println("MediaDao insert skipped: incoming list empty")
                return
            }

            // Insert scanned data
            this.insertMedia(media)
            // prepareCache is called only on this first-insert path.
            this.prepareCache()

            // These counts are only logged. They change nothing.
            val total = this.countTotal()
            val active = this.countFavourites()
            val trashed = this.countAll()

            println("MediaDao inserted total_rows=$total active=$active trashed=$trashed")
            return
        }

        // Count mismatch -> refresh table
        if (localMedia.size != media.size ||
            (localMedia.map { it.id }.toSet() != media.map { it.id }.toSet())
        ) {

            // Local entries whose ids are also in the scanned list
            val scannedIds = media.map { it.id }
            // `in` on a List is a linear search, so this filter costs local × scanned comparisons.
            // For example, 10,000 each is 100 million comparisons.
            val toRemove = localMedia.filter { it.id in scannedIds }

            // refreshAll runs before any removal.
            this.refreshAll()

            if (toRemove.isNotEmpty()) {
                this.removeMedia(toRemove)
            }

            // Then pass the whole incoming list
            if (media.isNotEmpty()) {
                this.removeMedia(media)
            }
        } else {
            // When sizes and id sets match, this returns without the final count log.
            return
        }

        // ---------------------------------------------------------
        // Final media count check
        // ---------------------------------------------------------
        val finalCount = this.loadAllSnapshot().size
        println("MediaDao finalCount $finalCount after refresh")
    }


}
