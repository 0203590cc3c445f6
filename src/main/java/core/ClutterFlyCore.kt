package core

import android.net.Uri
import app.content.CapabilityEvents
import app.content.StorageDataSource
import app.imageutil.groupByAlbum
import app.imageutil.groupByFolderSorted
import app.imageutil.groupBySizeCategory
import app.media.dao.MediaDao
import app.media.model.MediaExifDetails
import app.media.analysis.MediaItem
import app.media4.MediaEntityMapper
import app.media4.MediaGrouper
import app.settings.FlagPreferences
import app.ui.BiometricHelper
import app.media.model.MediaState
import app.media.model.MediaWithTitleModel
import app.media.model.StorageMediaModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import groups.MediaGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import result.LoadResult

/**
 * The storage cleaner's core: reads the device's images and videos from MediaStore, keeps them in
 * the media table and tells the screens whether the analysis of that media has finished.
 */
class ClutterFlyCore(
    private val source: StorageDataSource,
    private val mediaDao: MediaDao,
    private val flags: FlagPreferences,
    private val contentReader: CapabilityEvents? = null,
    private val folders: app.media.dao.FolderRepository? = null,
    private val phoneLock: BiometricHelper? = null,
    private val scanner: app.media11.MediaScanCommands? = null,
) {
    /** Whether the scanner's last full pass has finished (its media flag; false while it runs). */
    private val analysed: Flow<Boolean> get() = flags.mediaFlagFlow()

    /** Loading, then the device's images and videos grouped by album. */
    fun loadMedia(): Flow<LoadResult<List<MediaWithTitleModel<MediaEntity>?>>> = flow {
        emit(LoadResult.Loading)
        emit(LoadResult.Success(readDevice().groupByAlbum()))
    }

    /** Brings the media table in line with the loaded albums. */
    suspend fun setMedia(media: List<MediaWithTitleModel<MediaEntity>?>) =
        mediaDao.sync(media.filterNotNull().flatMap { it.mediaList })

    /**
     * Analyses the stored media: the scanner hashes and scores it and raises its flags when done, which enables
     * recommendations, duplicates and similar; then stores that the first scan is done.
     */
    suspend fun analyzeMedia() {
        scanner?.scanStorage()
        flags.setFirstScanned(true)
    }

    suspend fun rescanMedia(force: Boolean) {
        if (force || mediaDao.countTotal() == 0) mediaDao.upsertMedia(readDevice())
    }

    suspend fun rescanImages(force: Boolean) {
        if (force) mediaDao.upsertMedia(read(source.observeImages()))
    }

    suspend fun rescanVideos(force: Boolean) {
        if (force) mediaDao.upsertMedia(read(source.observeVideos()))
    }

    /** The stored analysis counts as unfinished until the scanner's next pass ends. */
    suspend fun resetAnalysis() = flags.updateMediaFlag(false)

    fun recommendationsEnabled(): Flow<Boolean> = analysed

    fun duplicatesEnabled(): Flow<Boolean> = analysed

    fun similarEnabled(): Flow<Boolean> = analysed

    fun scanningState(): Flow<Boolean> = analysed

    fun isAnalysisCompleted(): Flow<Boolean> = analysed

    suspend fun trashMedia(paths: List<String>, isTrashed: Boolean) = mediaDao.setTrashed(paths, isTrashed)

    /** Stores the favourite flag the entity now carries. */
    suspend fun updateFavorite(media: MediaEntity) = mediaDao.setFavourite(media.id, media.favourite)

    suspend fun toggleFavorite(media: MediaEntity) = updateFavorite(media)

    /** Media moved out of the app's safe folder is back on the device. */
    suspend fun onMediaMovedOut(media: List<MediaEntity>) = mediaDao.insertMedia(media)

    /** Media the device deleted leaves the media table. */
    suspend fun removeEntities(media: List<MediaEntity>) = mediaDao.deleteByIds(media)

    /** Media moved into the app's safe folder leaves the device's list. */
    suspend fun onMediaMovedIn(media: List<MediaEntity>) = mediaDao.deleteByIds(media)

    // Each list of the media-list screen, by album and by size, from the media table's query for it.
    fun allMedia() = states(mediaDao.observeSorted())
    fun blurMedia() = states(mediaDao.observeTrashed())
    fun screenshotsMedia() = states(mediaDao.observeFavourites())
    fun notesMedia() = states(mediaDao.observeByBucket())
    fun whatsappMedia() = states(mediaDao.observeVideos())
    fun facebookMedia() = states(mediaDao.observeLarge())
    fun telegramMedia() = states(mediaDao.observeSizes())
    fun signalMedia() = states(mediaDao.observeLatest())
    fun lineMedia() = states(mediaDao.observeBuckets())
    fun wechatMedia() = states(mediaDao.observeHidden())
    fun favouriteMedia() = states(mediaDao.observeByDate())
    fun safeMedia() = states(mediaDao.observeActive())

    /** Images, and videos, stored more than once: one group for each shared hash. */
    fun duplicateImageGroups() = afterAnalysis(byHash(mediaDao.observeImages()))
    fun duplicateVideoGroups() = afterAnalysis(byHash(mediaDao.observeDuplicates()))

    /** Images that look alike (close perceptual hashes), one group each, as the storage's grouper makes them. */
    fun similarImageGroups() = afterAnalysis(grouped(mediaDao.observeTotal()) { MediaGrouper().groupSimilar(it).media })

    /** The hash groups once the scanner's pass has ended (its media flag), so a screen opened mid-scan lists its result. */
    private fun <T> afterAnalysis(groups: Flow<T>): Flow<T> = flow { analysed.first { it }; emitAll(groups) }

    /** Images taken close together in time, one group each, as the storage's grouper makes them. */
    fun relatedImageGroups() = grouped(mediaDao.observeSorted()) { MediaGrouper().groupByTime(it).media }

    private fun grouped(rows: Flow<List<MediaEntity>>, group: (List<MediaItem>) -> List<List<MediaItem>>): Flow<List<MediaGroup>> =
        rows.map { list ->
            val byId = list.associateBy { it.id }
            group(list.map(MediaEntityMapper()::toModel)).map { items -> MediaGroup(items.mapNotNull { byId[it.id] }.toMutableList()) }
        }

    private fun byHash(rows: Flow<List<MediaEntity>>): Flow<List<MediaGroup>> =
        rows.map { list -> list.groupBy { it.hashValue }.values.map { MediaGroup(it.toMutableList()) } }

    /** Deletes the media from the device; those the device deleted leave the media table. */
    suspend fun deleteMedia(media: List<MediaEntity>) =
        mediaDao.deleteByIds(media.filter { source.deleteMedia(it) })

    suspend fun moveToTrash(media: List<MediaEntity>) = trashMedia(media.map { it.path }, true)

    /** Media moved to another folder is stored under its new path. */
    suspend fun updateMediaIndex(media: List<MediaEntity>) = mediaDao.upsertMedia(media)

    /** The other-media tabs' lists: audio files, downloads, images with videos, and the media of the given folders. */
    fun getAudios(): Flow<List<MediaEntity>> = flow { emit(read(source.observeAudios())) }
    fun getDownloads(): Flow<List<MediaEntity>> = flow { emit(read(source.observeDownloads())) }
    fun getMediaFiles(): Flow<List<MediaEntity>> = flow { emit(readDevice()) }
    fun getFolderMedia(paths: List<String>): Flow<List<MediaEntity>> = flow { emit(read(source.observeFolders(paths))) }

    @Suppress("UNCHECKED_CAST")
    fun getMyFolders(): Flow<List<com.zalrozo.storage.engine.api.old.model.MyFolderEntity>> =
        (folders?.folders as Flow<List<com.zalrozo.storage.engine.api.old.model.MyFolderEntity>>?) ?: flowOf(emptyList())

    suspend fun updateMedia(media: MediaEntity) = mediaDao.upsertMedia(listOf(media))

    /** A folder the user made in the file explorer joins the user's folders. */
    suspend fun saveFolder(folder: com.zalrozo.storage.engine.api.old.model.MyFolderEntity) = folders?.saveFolder(folder)

    /** The files the device holds in its trash, as the storage source lists them. */
    fun trashedFiles(): Flow<List<StorageMediaModel>> = flow { emit(source.observeTrashed().successData()) }

    /**
     * Whether the vault's files are behind the phone's lock: they are where the lock can verify the user (as the vault's
     * prompt asks it to), so they can't be locked again; without a lock set up they are open.
     */
    fun observeLockStatus(): Flow<Boolean> = flow { emit(phoneLock?.getAuthStatus() == BiometricHelper.BiometricStatus.SUCCESS) }

    /** The camera details (EXIF) of the picture at uri; null where it has none or can't be read. */
    suspend fun getExifInfo(uri: Uri): MediaExifDetails? = contentReader?.loadContent(uri)

    suspend fun getFileInfo(uri: Uri): MediaExifDetails? = getExifInfo(uri)

    private fun states(rows: Flow<List<MediaEntity>>): Flow<MediaState> =
        rows.map { MediaState(mediaByDate = it.groupByFolderSorted(), mediaBySize = it.groupBySizeCategory()) }

    private suspend fun readDevice() = read(source.observeImages()) + read(source.observeVideos())

    private suspend fun Flow<LoadResult<List<StorageMediaModel>>>.successData() =
        filterIsInstance<LoadResult.Success<List<StorageMediaModel>>>().first().data

    private suspend fun read(step: Flow<LoadResult<List<StorageMediaModel>>>) =
        step.successData().map {
            MediaEntity(
                id = it.id, name = it.name, title = it.title, size = it.size,
                dateAdded = it.dateAdded, dateModified = it.dateModified,
                videoLength = it.videoDuration ?: 0, mediaType = it.mediaType,
                mimeType = it.mimeType, uri = it.mediaUri, bucketName = it.bucketName,
                path = it.path, height = it.height, width = it.width
            )
        }
}
