/*
 * Scans stored media in stages and records progress as flags in preferences. scanStorage resets
 * the progress counters and sets the flags to false, reads the current media list from the DAO
 * once, and then waits for a job on the class's own scope. That job classifies and hashes items
 * that already have thumbnails, then hashes thumbnails for the rest. After each item,
 * finishMediaScan or finishThumbScan compares the processed and total counters and sets the
 * matching completion flag. The counters are plain fields shared by scanStorage and that job, and
 * results go back to the DAO in batches through saveBatch.
 */
package app.media11

import app.analytics2.AnalyticsTracker
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.dao.MediaDao
import app.core.dispatch.DispatcherProvider
import app.similarity.HashSimilarityCalculator
import imaging.classifyTopThree
import imaging.loadBitmap
import imaging.toHexDigest
import imaging.toPngBytes
import imaging.toTensorImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ml.classifier.ImageClassifier
import app.settings.FlagPreferences
import app.settings.FlagPreferencesRepository

class MediaScanner (
    private val context: Context,
    private val mediaDao: MediaDao,
    private val dispatcher: DispatcherProvider,
    private val eventLogger: AnalyticsTracker,
) : MediaScanCommands{

    /**
     * A fresh Job is not linked to the caller's coroutine, so cancelling the scanStorage caller
     * does not cancel work launched here.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())
    private var totalMediaCount = 0
    private var processedMediaCount = 0

    private var totalThumbCount = 0
    private var processedThumbCount = 0

    /**
     * The repository is created on the first flag update, not when the scanner is constructed.
     */
    private val engine: FlagPreferences by lazy { FlagPreferencesRepository(context) }

    /**
     * Writes the rows on the io dispatcher, so callers on the main thread do not block on the DAO.
     */
    override suspend fun insertMedia(rows: List<MediaEntity>) {
        withContext(dispatcher.io) {
            mediaDao.cacheMedia(rows)
        }
    }

    override suspend fun scanStorage() {
        withContext(dispatcher.io) {
            // Any exception here is logged, not passed on: the only caller runs in the home
            // screen's viewModelScope with no handler. The remaining steps, including the final
            // flags and the completion screen event, are then skipped.
            runCatching {
                // Counters restart at zero so the completion checks compare against this scan's
                // totals only.
                totalMediaCount = 0
                processedMediaCount = 0

                totalThumbCount = 0
                processedThumbCount = 0

                // 1️⃣ Initial scan
                runMediaPipeline(isFullScan = false)

                sendScanEvent(isCompleted = false)

                sendThumbEvent(isCompleted = false)

                // 2️⃣ Process the current media list
                val initialMedia = mediaDao
                    .observeNoted()
                    .first() // first emission is the current list

                // join waits for the launched job and for its child thumbnail coroutine, so the
                // full-scan flags are set only after both paths finish.
                startThumbnailJob(initialMedia).join() // wait 'til thumb-job finishes

                // 3️⃣ Full scan
                runMediaPipeline(isFullScan = true)

                eventLogger
                    .setScreen("storage_scan_completed")
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Splits on hasThumbnail. For example, with three items of which two have thumbnails,
     * totalMediaCount becomes 2 and totalThumbCount becomes 1. An empty side gets its completion
     * flag set directly, because no per-item call would ever set it.
     */
    private fun startThumbnailJob(media: List<MediaEntity>): Job = scope.launch {
        val (withThumb, withOut) = media.partition { it.hasThumbnail }
        if (withThumb.isNotEmpty()) {
            totalMediaCount = withThumb.size
            processMediaBatch(withThumb)
        }else{
            sendScanEvent(true)
        }
        if (withOut.isNotEmpty()) {
            totalThumbCount = withOut.size
            launch { generateThumbnails(withOut) }
        }else{
            sendThumbEvent(true)
        }
    }

    /**
     * Sets the media, scan and thumbnail flags to the same value.
     */
    private suspend fun runMediaPipeline(isFullScan: Boolean) {

        engine.updateMediaFlag(isFullScan)
        engine.updateScanFlag(isFullScan)
        engine.updateThumbFlag(isFullScan)
    }

    /**
     * Runs after each item. With processed 2 and total 2 the flag becomes true, and every later
     * call sets it true again.
     */
    suspend fun finishMediaScan() {
        if (processedMediaCount >= totalMediaCount)
            sendScanEvent(true)
    }

    private suspend fun sendScanEvent(isCompleted: Boolean) {
        engine.updateScanFlag(isCompleted)
    }

    suspend fun finishThumbScan() {
        if (processedThumbCount >= totalThumbCount)
            sendThumbEvent(true)
    }

    private suspend fun sendThumbEvent(isCompleted: Boolean) {
        engine.updateThumbFlag(isCompleted)
    }

    /**
     * Items whose bitmap fails to load are still counted but are not saved. Any exception ends the
     * loop and skips the final save and classifier.close.
     */
    private suspend fun processMediaBatch(medias: List<MediaEntity>) {
        try {
            val classifier = ImageClassifier.newInstance(context)
            val phashCalculator = HashSimilarityCalculator()
            var isFlushing = false
            val BATCH_SIZE = 500
            val pendingBatch = ArrayList<MediaEntity>()

            for (media in medias) {
                val bitmap = loadBitmap(context, media.path)
                if (bitmap != null) {
                    val top3 = classifyTopThree(
                        classifier,
                        bitmap.toTensorImage())

                    media.thirdScore = top3.third.toFloat()
                    media.firstScore = top3.first.toFloat()
                    media.secondScore = top3.second.toFloat()

                    // The digest covers the PNG encoding of the loaded bitmap, and the perceptual
                    // hash is stored as its string form.
                    val md5 = toHexDigest(bitmap.toPngBytes())
                    media.md5 = md5

                    val hash = phashCalculator.calculateHash(bitmap)
                    media.phash = hash.toString()

                    pendingBatch.add(media)
                }

                processedMediaCount++
                finishMediaScan()

                // Rows are flushed every 500 items so pendingBatch stays bounded on large
                // libraries.
                if (pendingBatch.size >= BATCH_SIZE && !isFlushing) {
                    isFlushing = true
                    saveBatch(pendingBatch)
                    pendingBatch.clear()
                    isFlushing = false
                }
            }

            if (pendingBatch.isNotEmpty()) {
                saveBatch(pendingBatch)
            }

            classifier.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Items with mediaId of zero or less are skipped but still counted, so the completion check
     * can still reach the total.
     */
    private suspend fun generateThumbnails(medias: List<MediaEntity>) {
        try {
            val batchParams = ArrayList<MediaEntity>()

            for (media in medias) {
                if (media.mediaId > 0) {
                    try {
                        val mediaIdBytes = media.mediaId.toString().toByteArray(Charsets.UTF_8)

                        val imageLoader = Coil.imageLoader(context)

                        val request = ImageRequest.Builder(context)
                            .data(media.uri)
                            .size(300, 300)
                            .build()

                        // A failed load or a non-bitmap drawable makes these casts throw. The
                        // inner catch then drops only that item, and the loop goes on.
                        val result = imageLoader.execute(request) as SuccessResult
                        val drawable = result.drawable
                        val bitmap = (drawable as BitmapDrawable).bitmap

                        // The UTF-8 id digits are appended to the PNG bytes, so for id 42 the
                        // bytes of "42" follow the image, and equal images with different ids get
                        // different hashes.
                        val md5Input = bitmap.toPngBytes() + mediaIdBytes

                        val md5 = toHexDigest(md5Input)

                        // Saves a copy with id set to 0L and the new hash, leaving the input
                        // entity unchanged.
                        batchParams.add(
                            media.copy(
                                id = 0L,
                                thumbnailHash = md5
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                processedThumbCount++
                finishThumbScan()

                // Flushes every 100 rows, more often than the 500-row batches of the
                // classification path.
                if (batchParams.size >= 100) {
                    saveBatch(batchParams)
                    batchParams.clear()
                }
            }

            if (batchParams.isNotEmpty()) {
                saveBatch(batchParams)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Locks on this instance, so saves from both processing paths never call cacheMedia at the
     * same time.
     */
    @Synchronized
    private fun saveBatch(list: List<MediaEntity>) {
        mediaDao.cacheMedia(list)
    }

    companion object
}
