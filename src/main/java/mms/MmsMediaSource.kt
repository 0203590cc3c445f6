/*
 * Reads MMS attachment parts from the telephony content provider, copies each image, video or
 * audio part into an "mmsTemp" folder under the app's files directory, and emits them as one list
 * of MediaEntity records. loadMedia first builds a message-id-to-date map with queryMessageDates,
 * then empties the temp folder, then walks every part row. Each call therefore replaces the copies
 * written by the previous call. All provider and file work runs on the io dispatcher, and the flow
 * emits exactly once.
 */
package mms

import android.content.Context
import android.media.MediaMetadataRetriever
import android.provider.Telephony
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import app.core.dispatch.DispatcherProvider
import app.imageutil.ImageUtils
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class MmsMediaSource(
    private val context: Context,
    private val dispatcher: DispatcherProvider
) : MediaSource {
    companion object {
        /**
         * Used only by queryMessageDates to read message rows; part rows come from a separate
         * parts URI.
         */
        private val mmsUri = "content://mms".toUri()
    }


    override suspend fun loadMedia(): Flow<List<MediaEntity>> = flow {
        val mediaList = withContext(dispatcher.io) {
            val mediaList = mutableListOf<MediaEntity>()
            val cr = context.contentResolver

            // 1️⃣ Obtain MMS dates (_id -> epoch ms)
            val mmsDateMap = queryMessageDates(context)

            // 2️⃣ MMS parts URI
            val partsUri = "content://mms/part".toUri()

            // 3️⃣ Projection
            val projection = arrayOf(
                Telephony.Mms.Part._ID,
                Telephony.Mms.Part.CONTENT_TYPE,
                Telephony.Mms.Part.NAME,
                Telephony.Mms.Part.MSG_ID
            )

            // Temporary directory for attachments
            val tempDir = File(context.filesDir, "mmsTemp")
            // Deletes files left from an earlier load before new copies are written, so repeated
            // loads do not pile up copies.
            if (tempDir.exists() && tempDir.isDirectory) {
                tempDir.listFiles()?.forEach { it.delete() }
            }
            cr.query(partsUri, projection, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Any exception while handling one part row is caught below and skips only
                    // that part, so one unreadable attachment does not abort the whole scan.
                    try {
                        val partId = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Mms.Part._ID))
                        // Rows with no content type cannot be classified and are skipped.
                        val contentType = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Mms.Part.CONTENT_TYPE))
                            ?: continue

                        // Without a stored name, the part id is used, e.g. id 42 becomes "mms_42".
                        val partName = cursor.getString(cursor.getColumnIndex(Telephony.Mms.Part.NAME))
                            ?: "mms_$partId"
                        val msgId = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Mms.Part.MSG_ID))
                        // A part whose message has no date row is stamped with the current time.
                        val dateMs = mmsDateMap[msgId] ?: System.currentTimeMillis()

                        // Accept only media types
                        if (!(contentType.startsWith("image/") ||
                                contentType.startsWith("video/") ||
                                contentType.startsWith("audio/"))
                        ) continue

                        // 4️⃣ Attachment URI
                        val partUri = "content://mms/part/$partId".toUri()

                        // 5️⃣ Copy file into files directory
                        val inputStream: InputStream = cr.openInputStream(partUri) ?: continue

                        // When the platform knows no extension for the type, the MIME subtype is
                        // used instead, e.g. "audio/x-foo" gives "x-foo".
                        val extension = MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(contentType) ?: contentType.substringAfter("/", "bin")

                        // Keep only the last path segment of the part name so the file stays inside mmsTemp
                        val displayName =
                            "${partName.substringAfterLast('/').substringBeforeLast('.')}_${System.nanoTime()}.$extension"
                        // The nanoTime suffix keeps names distinct, e.g. part name "dir/IMG_1.jpg"
                        // becomes "IMG_1_<nanos>.jpg".
                        val tempFile = File(context.filesDir, "mmsTemp/$displayName")

                        // Creates mmsTemp on first use, since the cleanup above only runs when the
                        // folder already exists.
                        tempFile.parentFile?.mkdirs()

                        inputStream.use { input ->
                            tempFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }

                        // 6️⃣ Determine media type
                        val mediaType = when {
                            // These numeric codes are what MediaEntity.mediaType receives: 1 for
                            // image, 3 for video, 2 for audio.
                            contentType.startsWith("image/") -> 1
                            contentType.startsWith("video/") -> 3
                            contentType.startsWith("audio/") -> 2
                            else -> 0
                        }

                        // 7️⃣ Duration (for videos)
                        val duration = if (mediaType == 3) {
                            // The duration is read from the copied file, not the provider URI, so
                            // the copy must finish first. Any metadata failure yields 0 rather
                            // than dropping the video.
                            try {
                                MediaMetadataRetriever().use {
                                    it.setDataSource(tempFile.absolutePath)
                                    it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                        ?.toLongOrNull() ?: 0L
                                }
                            } catch (e: Exception) {
                                0L
                            }
                        } else 0L

                        // 8️⃣ Build MediaEntity
                        mediaList += MediaEntity(
                            id = partId.hashCode().toLong(),
                            displayName = displayName,
                            filePath = displayName,
                            size = tempFile.length(),
                            dateAdded = dateMs,
                            dateModified = dateMs,
                            duration = duration,
                            albumName = "MMS",
                            mediaType = mediaType,
                            uri = partUri.toString(),
                            mimeType = contentType,
                            absolutePath = tempFile.absolutePath,
                            albumDay = ImageUtils.formatDayMonthYear(dateMs),
                            albumMonth = ImageUtils.formatMonthYear(dateMs),
                        )
                    } catch (e: Exception) {
                        continue
                    }
                }
            }
            // Return the populated list
            mediaList
        }
        // The list is emitted after the withContext block returns.
        emit(mediaList)
    }

    /**
     * Builds the lookup that loadMedia uses to date each part through its MSG_ID. If the provider
     * query returns null, the map is empty.
     */
    private fun queryMessageDates(context: Context): Map<String, Long> {
        val dateMap = mutableMapOf<String, Long>()
        val cursor = context.contentResolver.query(
            mmsUri,
            arrayOf(Telephony.BaseMmsColumns._ID, Telephony.BaseMmsColumns.DATE),
            null, null, null
        )
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getString(it.getColumnIndexOrThrow(Telephony.BaseMmsColumns._ID))
                // The provider's DATE column is in seconds and is converted to milliseconds, e.g.
                // 1700000000 becomes 1700000000000.
                val date = it.getLong(it.getColumnIndexOrThrow(Telephony.BaseMmsColumns.DATE)) * 1000L
                // A repeated id overwrites the earlier entry, so the last row read wins.
                dateMap[id] = date
            }
        }
        return dateMap
    }
}
