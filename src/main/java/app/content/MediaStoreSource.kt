/*
 * Reads device media and file listings from the Android MediaStore and turns each cursor row into
 * a StorageMediaModel, or into a MediaEntity in the load methods. The observe methods wrap a
 * blocking query in a flow that emits Loading and then Success, with the query running on
 * Dispatchers.IO. The load methods map a query result to MediaEntity and add formatted date
 * strings, and mergeMedia combines the image and video results. Each query builds a projection, an
 * optional selection and a sort order, resolves column indexes once, then walks the cursor and
 * appends one model per row, turning dates from seconds into milliseconds. The class keeps no
 * mutable state between calls, so the queries can be called in any order.
 */
package app.content

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import app.imageutil.ImageUtils
import app.media.model.StorageMediaModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import osversion.OsVersionChecker
import result.LoadResult

/**
 * Each query method reads through context.contentResolver. The suspend wrappers below choose which
 * query runs and what shape its rows are returned in.
 */
class MediaStoreSource(
    private val context: Context,
    private val osVersionChecker: OsVersionChecker
) : StorageDataSource {


    /**
     * Emits Loading, then Success with the rows from queryAudios. flowOn moves both the query and
     * these emissions onto Dispatchers.IO. No catch is applied, so an exception from the query
     * reaches the collector after Loading instead of becoming a LoadResult.
     */
    override suspend fun observeAudios(): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            // coroutineScope only wraps the blocking call. The list is fully built before Success
            // is emitted, so a successful collection sees exactly two values.
            val state = coroutineScope { queryAudios() }
            emit(LoadResult.Success(state))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Same Loading-then-Success shape as observeAudios. Passing false asks queryVideos for all
     * video rows rather than only trashed ones.
     */
    override suspend fun observeVideos(): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            val state = coroutineScope { queryVideos(false) }

            emit(LoadResult.Success(state))

        }.flowOn(Dispatchers.IO)
    }

    /**
     * Same shape again. False means no IS_TRASHED selection, so every image row on the external
     * volume is returned.
     */
    override suspend fun observeImages(): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            val state = coroutineScope { queryImages(false) }
            emit(LoadResult.Success(state))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Uses queryTrashedFiles, which scans every external volume. A volume whose query fails is
     * logged and skipped, so Success can hold rows from only some volumes.
     */
    override suspend fun observeTrashed(): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            val state = coroutineScope { queryTrashedFiles() }
            emit(LoadResult.Success(state))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The folders are path prefixes passed unchanged to queryFolderFiles. Each entry matches files
     * at any depth under that directory.
     */
    override suspend fun observeFolders(folders: List<String>): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            val state = coroutineScope { queryFolderFiles(folders) }
            emit(LoadResult.Success(state))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * queryDownloads also opens each video file to read its duration, so the time before Success
     * grows with the number of videos under the download folder.
     */
    override suspend fun observeDownloads(): Flow<LoadResult<List<StorageMediaModel>>> {
        return flow {
            emit(LoadResult.Loading)
            val state = coroutineScope { queryDownloads() }
            emit(LoadResult.Success(state))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Deletes the row whose _ID equals entity.id within entity.uri and returns true only when at
     * least one row was removed. Any exception, such as a malformed uri or a refused delete, is
     * printed and leaves the result false. Callers therefore cannot tell a failure from a row that
     * matched nothing.
     */
    override suspend fun deleteMedia(entity: MediaEntity): Boolean {
        var deleted = false
        try {
            val uri = Uri.parse(entity.uri)
            val selection = "${MediaStore.MediaColumns._ID} = ?"
            val selectionArgs = arrayOf(entity.id.toString())

            val rows = context.contentResolver.delete(uri, selection, selectionArgs)
            if (rows > 0) deleted = true

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deleted
    }

    /**
     * Collects trashed files from every external volume by querying each volume's Files collection
     * on its own and merging the results. A row is kept only when IS_TRASHED reads 1 and its DATA
     * path names a file that still exists on disk. The merged list is sorted again by dateAdded,
     * newest first, because each volume's rows arrive sorted only among themselves.
     */
    fun queryTrashedFiles(): List<StorageMediaModel> {
        val trashed = mutableListOf<StorageMediaModel>()
        // Each volume name yields its own Files content URI. Row ids are appended to that same
        // URI, so a mediaUri always points into the volume the row came from.
        val volumeNames = MediaStore.getExternalVolumeNames(context)
        volumeNames.forEach { volumeName ->
            val uri = MediaStore.Files.getContentUri(volumeName)

            // The first seven columns are looked up with getColumnIndexOrThrow and are required.
            // TITLE, WIDTH, HEIGHT, BUCKET_DISPLAY_NAME, DURATION and DATA are looked up with
            // getColumnIndex and treated as optional.
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.MediaColumns.IS_TRASHED,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.DATA
            )

            // Only trashed items, newest first
            val queryArgs = Bundle().apply {
                putInt("android:query-arg-match-trashed", 3)
                // The sort order goes through the Bundle query-args form because this query
                // overload takes no sortOrder string.
                putStringArray("android:query-arg-sort-columns", arrayOf(MediaStore.Files.FileColumns.DATE_ADDED))
                putInt("android:query-arg-sort-direction", ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
            }
            // Failures are caught per volume. The forEach moves on to the next volume, and rows
            // already added from earlier volumes stay in the list.
            try {
                context.contentResolver.query(uri, projection, queryArgs, null)?.use { cursor ->
                    val idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                    val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                    val addedCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                    val modCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    val mimeTypeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                    val isTrashedCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_TRASHED)
                    // An index of -1 means the cursor lacks that column. The model then falls back
                    // to an empty title, an "Unknown" bucket, a null duration or zero width and
                    // height.
                    val titleCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
                    val widthCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
                    val heightCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
                    val folderCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                    val durationCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
                    val pathIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)

                    while (cursor.moveToNext()) {
                        // Checked again per row, so any returned row not flagged as trashed is
                        // dropped.
                        val isTrashed = cursor.getInt(isTrashedCol) == 1
                        if (!isTrashed) continue

                        val path = if (pathIdx != -1) cursor.getString(pathIdx) else null
                        // Rows without a path, or whose file is gone from disk, are skipped.
                        // File.exists touches the file system once per row, so a long trash
                        // listing costs one check per entry.
                        if (path.isNullOrEmpty() || !File(path).exists()) continue
                        val id = cursor.getLong(idCol)
                        val contentUri = ContentUris.withAppendedId(uri, id)

                        // A null MIME type falls back to application/octet-stream, which then
                        // lands in the else branch below.
                        val mimeType = cursor.getString(mimeTypeCol) ?: "application/octet-stream"
                        // The type is chosen from the MIME prefix, not from the stored MEDIA_TYPE
                        // column. For example, video/mp4 gives MEDIA_TYPE_VIDEO, audio/mpeg gives
                        // 2, and application/pdf or a null MIME type gives 4.
                        val mediaType = when {
                            mimeType.startsWith("image/") -> 1
                            mimeType.startsWith("video/") -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                            mimeType.startsWith("audio/") -> 2
                            else -> 4
                        }

                        // DATE_ADDED and DATE_MODIFIED are stored in seconds, and multiplying by
                        // 1000 gives milliseconds, so 1,500 becomes 1,500,000. The path read here
                        // is always non-empty, because rows without the DATA column or value were
                        // skipped above.
                        trashed.add(
                            StorageMediaModel(
                                id = id,
                                name = cursor.getString(nameCol) ?: "",
                                title = if (titleCol != -1) cursor.getString(titleCol) ?: "" else "",
                                size = cursor.getLong(sizeCol),
                                dateAdded = cursor.getLong(addedCol) * 1000,
                                dateModified = cursor.getLong(modCol) * 1000,
                                mediaType = mediaType,
                                mimeType = mimeType,
                                mediaUri = contentUri.toString(),
                                bucketName = if (folderCol != -1) cursor.getString(folderCol) ?: "Unknown" else "Unknown",
                                path = cursor.getString(pathIdx) ?: "",
                                videoDuration = if (durationCol != -1) cursor.getLong(durationCol) else null,
                                width = if (widthCol != -1) cursor.getLong(widthCol) else 0L,
                                height = if (heightCol != -1) cursor.getLong(heightCol) else 0L
                            )
                        )
                    }
                }

            } catch (e: Exception) {
                Log.e("AllTrashFetch", "Failed to query files on volume $volumeName", e)
            }
        }
        // This final sort works across volumes. Within a single volume it matches the order the
        // query already returned.
        trashed.sortByDescending { it.dateAdded }
        return trashed
    }


    /**
     * Lists every audio row on the external volume, most recently modified first, with mediaType
     * fixed at 2 and width and height set to 0. From Android Q the URI comes from
     * getContentUri(VOLUME_EXTERNAL) and the projection adds the bucket columns. Earlier releases
     * use EXTERNAL_CONTENT_URI and leave bucketName empty. No row is filtered out, and a null
     * cursor gives an empty list.
     */
    private fun queryAudios(): List<StorageMediaModel> {
        val audios = mutableListOf<StorageMediaModel>()
        val projections = mutableListOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.AudioColumns.MIME_TYPE,
            MediaStore.Audio.AudioColumns.DATA
        )
        // The bucket columns are requested only from Q on. The index lookups further down are
        // guarded by the same check, because getColumnIndexOrThrow throws for a column that is not
        // in the projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projections.add(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
            projections.add(MediaStore.Audio.Media.BUCKET_ID)
        }

        val audioUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        // DATE_MODIFIED has the same column name across the media tables, so the Images constant
        // sorts these audio rows by their own modification time.
        val cursor = context.contentResolver.query(
            audioUri,
            projections.toTypedArray(),
            null,
            null,
            "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        )

        cursor?.use {
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            val dateAddedIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)
            val dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
            val durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
            val typeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
            val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            // These stay null below Q, which the loop reads as having no bucket column, giving an
            // empty folder name.
            var folderIndex: Int? = null
            var folderId: Int? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
                folderId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID)
            }

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                val name = cursor.getString(nameIndex)
                val size = cursor.getLong(sizeIndex)
                val dateAdded = cursor.getLong(dateAddedIndex)
                val dateModified = cursor.getLong(dateModifiedIndex)
                val duration = cursor.getLong(durationIndex)
                val type = cursor.getString(typeIndex)
                val path = if (dataIndex != -1) cursor.getString(dataIndex) else ""
                val folderName = if (folderIndex != null) cursor.getString(folderIndex) else ""
                if (folderId != null) {
                    val folderId = cursor.getLong(folderId)
                }

                val contentUri = ContentUris.withAppendedId(audioUri, id)
                // The DURATION value, which MediaStore keeps in milliseconds, is stored in
                // videoDuration even for audio. Callers therefore read the playing length from
                // that one field for both media kinds.
                audios.add(
                    StorageMediaModel(
                        id = id,
                        name = name,
                        title = name,
                        size = size,
                        dateAdded = dateAdded * 1000,
                        dateModified = dateModified * 1000,
                        mediaType = 2,
                        mimeType = type,
                        mediaUri = contentUri.toString(),
                        bucketName = folderName ?: "",
                        path = path,
                        videoDuration = duration,
                        width = 0L,
                        height = 0L,
                    )
                )
            }
        }
        return audios
    }

    /**
     * Lists images on the external volume, newest added first. With trashed true on Android R or
     * later, IS_TRASHED is projected and the selection keeps only rows where it equals 1.
     * Otherwise the selection is null and every image row is returned. A missing column makes a
     * lookup below throw out of this method, while any error inside the row loop is caught by
     * runCatching, ends the loop and returns the rows read so far.
     */
    private fun queryImages(trashed: Boolean): List<StorageMediaModel> {
        val mediaList = mutableListOf<StorageMediaModel>()
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val projections = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Images.ImageColumns.TITLE,

            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,

            )

        if (trashed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            projections.add(MediaStore.Files.FileColumns.IS_TRASHED)
        }

        val selection = if (trashed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "${MediaStore.Files.FileColumns.IS_TRASHED} = 1"
        } else null

        val cursor = context.contentResolver.query(
            collection,
            projections.toTypedArray(),
            selection, // selection
            null, // Selection args  Params
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )

        // let does not close the cursor itself. The explicit close below runs after runCatching,
        // so it is still reached when the row loop throws.
        cursor?.let {

            val idIndex =
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val titleIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE)
            val sizeIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)
            val widthIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH)
            val heightIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT)
            val dataIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            val addedIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)
            val dateModifiedIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            val mimeTypeIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)
            val folderIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            runCatching {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex) ?: ""
                    val title = cursor.getString(titleIndex) ?: ""
                    val size = cursor.getLong(sizeIndex)
                    val dateAdded = cursor.getLong(addedIndex)
                    val dateModified = cursor.getLong(dateModifiedIndex)
                    val mimeType = cursor.getString(mimeTypeIndex)
                    val contentUri = Uri.withAppendedPath(collection, id.toString())
                    val folderName = cursor.getString(folderIndex) ?: ""
                    val width = cursor.getLong(widthIndex)
                    val height = cursor.getLong(heightIndex)
                    val path = cursor.getString(dataIndex) ?: ""

                    // Every row is typed MEDIA_TYPE_IMAGE with a null videoDuration, whatever its
                    // MIME type says.
                    val media = StorageMediaModel(
                        id = id,
                        name = name,
                        title = title,
                        size = size,
                        dateAdded = dateAdded * 1000,
                        dateModified = dateModified * 1000,
                        mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                        mimeType = mimeType,
                        mediaUri = contentUri.toString(),
                        bucketName = folderName,
                        videoDuration = null,
                        width = width,
                        height = height,
                        path = path
                    )
                    mediaList.add(media)
                }

            }
            cursor.close()
        }

        return mediaList
    }

    /**
     * Lists videos on the external volume, newest added first. It follows the same trashed rule
     * and error handling as queryImages and also reads the DURATION column.
     */
    private fun queryVideos(trashed: Boolean): List<StorageMediaModel> {
        val videoList = mutableListOf<StorageMediaModel>()
        val sdk = Build.VERSION.SDK_INT
        val collection = if (sdk >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        val projections = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION

        )

        // As in queryImages, the IS_TRASHED column and its selection are added only when trashed
        // is true and the release is R or later. Below R the trashed flag is ignored and every
        // video row is returned.
        if (trashed && sdk >= Build.VERSION_CODES.R) {
            projections.add(MediaStore.Files.FileColumns.IS_TRASHED)
        }

        val selection = if (trashed && sdk >= Build.VERSION_CODES.R) {
            "${MediaStore.Files.FileColumns.IS_TRASHED} = 1"
        } else null

        val cursor = context.contentResolver.query(
            collection,
            projections.toTypedArray(),
            selection, // selection
            null, // Selection args  Params
            "${MediaStore.Video.Media.DATE_ADDED} DESC"
        )

        cursor?.let {

            val idIndex =
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)
            val titleIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)
            val sizeIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)
            val widthIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)
            val heightIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT)
            val dataIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
            val addedIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)
            val dateModifiedIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            val mimeTypeIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)
            val folderIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)
            val durationIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)

            // A failure on any row stops the whole loop. Rows added before it stay in videoList,
            // and the cursor is still closed afterwards.
            runCatching {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex) ?: ""
                    val title = cursor.getString(titleIndex) ?: ""
                    val size = cursor.getLong(sizeIndex)
                    val dateAdded = cursor.getLong(addedIndex)
                    val dateModified = cursor.getLong(dateModifiedIndex)
                    val mimeType = cursor.getString(mimeTypeIndex)
                    val contentUri = Uri.withAppendedPath(collection, id.toString())
                    val folderName = cursor.getString(folderIndex) ?: ""
                    val width = cursor.getLong(widthIndex)
                    val height = cursor.getLong(heightIndex)
                    val duration = cursor.getLong(durationIndex)
                    val path = cursor.getString(dataIndex) ?: ""

                    // videoDuration holds the DURATION value unchanged. The type is fixed to
                    // MEDIA_TYPE_VIDEO whatever the MIME type says.
                    val media = StorageMediaModel(
                        id = id,
                        name = name,
                        title = title,
                        size = size,
                        dateAdded = dateAdded * 1000,
                        dateModified = dateModified * 1000,
                        videoDuration = duration,
                        mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,
                        mimeType = mimeType,
                        mediaUri = contentUri.toString(),
                        bucketName = folderName,
                        width = width,
                        height = height,
                        path = path
                    )
                    videoList.add(media)
                }
            }
            cursor.close()
        }

        return videoList
    }

    /**
     * Finds files in the external Files collection whose name ends in one of the listed
     * extensions, most recently modified first. Only the name suffix decides which rows match;
     * MIME type and MEDIA_TYPE are just copied into the model. NULL cells become empty strings or
     * zeros, bucketName is always empty and videoDuration is always null.
     */
    fun queryDocuments(): List<StorageMediaModel> {
        val list = mutableListOf<StorageMediaModel>()
        // Each entry becomes one LIKE clause. A new file type is added by listing its extension
        // here, without a leading dot.
        val extensions = listOf(
            "pdf",
            "doc",
            "docx",
            "ppt",
            "pptx",
            "pps",
            "ppsx",
            "xlsx",
            "xlsm",
            "xlsb",
            "csv",
            "zip",
            "rar",
            "tar",
            "apk",
            "txt",
            "log",
            "qbw",
            "qbb"
        )
        // "external" is the same string as MediaStore.VOLUME_EXTERNAL and is used on every release
        // here, unlike the version check in the media queries.
        val collection = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DATA
        )
        // Q and later match on DISPLAY_NAME, while earlier releases match the full DATA path. For
        // pdf the clause reads _display_name LIKE '%.pdf', and all clauses are joined with OR.
        // SQLite LIKE ignores ASCII case by default, so REPORT.PDF matches too.
        val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            extensions.joinToString(" OR ") { "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE '%.$it'" }
        } else {
            extensions.joinToString(" OR ") { "${MediaStore.Files.FileColumns.DATA} LIKE '%.$it'" }
        }

        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        context.contentResolver.query(collection, projection, selection, null, sortOrder)?.use { cursor ->
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val titleIndex =  cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            val mimeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val dateModifiedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val widthIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
            val heightIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
            val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                // Each value is read first and then dropped if the cell is SQL NULL. A NULL name
                // therefore becomes null here and an empty string in the model, and a NULL numeric
                // cell becomes the fallback 0.
                val displayName = cursor.getString(displayNameIndex).takeIf { !cursor.isNull(displayNameIndex) }
                val title = cursor.getString(titleIndex).takeIf { !cursor.isNull(titleIndex) }
                val mimeType = cursor.getString(mimeIndex).takeIf { !cursor.isNull(mimeIndex) }
                val size = cursor.getLong(sizeIndex).takeIf { !cursor.isNull(sizeIndex) } ?: 0L
                val dateAdded = cursor.getLong(dateAddedIndex).takeIf { !cursor.isNull(dateAddedIndex) } ?: 0L
                val dateModified = cursor.getLong(dateModifiedIndex).takeIf { !cursor.isNull(dateModifiedIndex) } ?: 0L
                val mediaType = cursor.getInt(mediaTypeIndex).takeIf { !cursor.isNull(mediaTypeIndex)} ?: 0
                val width = cursor.getLong(widthIndex).takeIf { !cursor.isNull(widthIndex) } ?: 0L
                val height = cursor.getLong(heightIndex).takeIf { !cursor.isNull(heightIndex) } ?: 0L
                val path = cursor.getString(dataIndex).takeIf { !cursor.isNull(dataIndex) } ?: ""

                // The id is appended to the same Files URI that was queried, so the result
                // addresses the row through the Files collection rather than a media-specific one.
                val uri = ContentUris.withAppendedId(collection, id).toString()
                val mediaModel = StorageMediaModel(
                    id = id,
                    name = displayName?: "",
                    title = title?: "",
                    size = size,
                    dateAdded = dateAdded * 1000,
                    dateModified = dateModified * 1000,
                    mediaType = mediaType,
                    mimeType = mimeType ?: "",
                    mediaUri = uri,
                    bucketName = "",
                    videoDuration = null,
                    width = width,
                    height = height,
                    path = path
                )
                list.add(mediaModel)
            }
        }
        return list
    }

    /**
     * Lists every file under the public Downloads directory, including its subfolders, most
     * recently modified first. The selection excludes rows whose MIME type is NULL. bucketName is
     * the name of the file's parent directory. Videos get a duration read by opening the file, and
     * every other row keeps a null duration.
     */
    fun queryDownloads(): List<StorageMediaModel> {
        val list = ArrayList<StorageMediaModel>()
        // The absolute path of the public Downloads directory, used below as a LIKE prefix on
        // DATA.
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.MediaColumns.DATA
        )
        // The trailing /% in the argument matches the folder's contents at any depth, but not a
        // row for the folder path itself. With /sdcard/Download, for example,
        // /sdcard/Download/a/b.pdf matches and /sdcard/Downloads/c.pdf does not.
        val selection = MediaStore.Files.FileColumns.DATA + " LIKE ? AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IS NOT NULL"
        val selectionArgs = arrayOf("$path/%")
        val uri = MediaStore.Files.getContentUri("external")
        val sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"

        context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)
            val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val mediaTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val displayName = cursor.getString(displayNameColumn) ?: ""
                val title = cursor.getString(titleColumn) ?: ""
                val mime = cursor.getString(mimeColumn) ?: ""
                val size = cursor.getLong(sizeColumn)
                val dateAdded = cursor.getLong(dateAddedColumn)
                val dateModified = cursor.getLong(dateModifiedColumn)
                val mediaType = cursor.getInt(mediaTypeColumn)
                val width = cursor.getLong(widthColumn)
                val height = cursor.getLong(heightColumn)
                val path = cursor.getString(dataColumn) ?: ""
                // Parent directory name: .../Download/Docs/a.pdf gives Docs, and a file directly
                // in Download gives Download. An empty path has no parent and gives an empty
                // string.
                val folderName = java.io.File(path).parentFile?.name ?: ""
                // Videos get their duration read from the file itself
                val duration: Long?= if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO && !path.isNullOrEmpty()) {
                    // Each video is opened with MediaMetadataRetriever. Any exception, such as an
                    // unreadable file, yields null, and a metadata value that is not a number also
                    // becomes null through toLongOrNull. In both cases the row stays in the list.
                    try {
                        android.media.MediaMetadataRetriever().use { retriever ->
                            retriever.setDataSource(path)
                            retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                        }
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }

                val contentUri = ContentUris.withAppendedId(uri, id).toString()
                list.add(
                    StorageMediaModel(
                        id = id,
                        name = displayName,
                        title = title,
                        size = size,
                        dateAdded = dateAdded * 1000,
                        dateModified = dateModified * 1000,
                        videoDuration = duration,
                        mediaType = mediaType,
                        mimeType = mime,
                        mediaUri = contentUri,
                        bucketName = folderName,
                        width = width,
                        height = height,
                        path = path,
                    )
                )
            }
        }
        return list
    }

    /**
     * Lists files under any of the given folder paths, most recently modified first. It uses the
     * same projection and row mapping as queryDownloads but does not read video durations. Each
     * folder adds one parenthesised clause and one argument, and the clauses are joined with OR.
     */
    fun queryFolderFiles(folders: List<String>): List<StorageMediaModel> {
        val list = ArrayList<StorageMediaModel>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.MediaColumns.DATA
        )
        val selectionBuilder = StringBuilder()
        val selectionArgs = mutableListOf<String>()
        // For the folders /a and /b the selection becomes (_data LIKE ? AND mime_type IS NOT NULL)
        // OR (_data LIKE ? AND mime_type IS NOT NULL), with the arguments /a/% and /b/%. An empty
        // list leaves the selection as an empty string with no arguments.
        folders.forEachIndexed { index, web ->
            if (index > 0) {
                selectionBuilder.append(" OR ")
            }
            selectionBuilder.append("(${MediaStore.Files.FileColumns.DATA} LIKE ? AND ${MediaStore.Files.FileColumns.MIME_TYPE} IS NOT NULL)") // Ensures mime_type exists
            selectionArgs.add("$web/%")
        }
        val selection = selectionBuilder.toString()
        val uri = MediaStore.Files.getContentUri("external")
        val sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs.toTypedArray(), sortOrder)

        cursor?.use { cur ->
            val idColumn = cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameColumn = cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val titleColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)
            val mimeColumn = cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val sizeColumn = cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateAddedColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val mediaTypeColumn = cur.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val widthColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)
            val dataColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)

            while (cur.moveToNext()) {
                val id = cur.getLong(idColumn)
                val displayName = cur.getString(displayNameColumn) ?: ""
                val title = cur.getString(titleColumn) ?: ""
                val mime = cur.getString(mimeColumn) ?: ""
                val size = cur.getLong(sizeColumn)
                val dateAdded = cur.getLong(dateAddedColumn)
                val dateModified = cur.getLong(dateModifiedColumn)
                val mediaType = cur.getInt(mediaTypeColumn)
                val width = cur.getLong(widthColumn)
                val height = cur.getLong(heightColumn)
                val path = cur.getString(dataColumn) ?: ""
                // Parent directory of the file, so files from several requested folders keep apart
                // by bucketName. A file in /a/x/f.jpg reports x, not a.
                val folderName = java.io.File(path).parentFile?.name ?: ""
                val contentUri = ContentUris.withAppendedId(uri, id)

                list.add(
                    StorageMediaModel(
                        id = id,
                        name = displayName,
                        title = title,
                        size = size,
                        dateAdded = dateAdded * 1000,
                        dateModified = dateModified * 1000,
                        mediaType = mediaType,
                        mimeType = mime,
                        mediaUri = contentUri.toString(),
                        bucketName = folderName,
                        videoDuration = null,
                        width = width,
                        height = height,
                        path = path
                    )
                )
            }
        }
        return list
    }



    /**
     * Maps the queryFolderFiles rows for the given directories to MediaEntity, using each File's
     * path string as a prefix. The async is awaited at once, so this suspends until the whole list
     * is mapped. The later load methods share this mapping: dates stay in milliseconds, a null
     * duration becomes 0, and both formatted strings come from dateModified.
     */
    suspend fun loadMedia(
        directories: List<File>
    ): List<MediaEntity> = coroutineScope {

        async {
            queryFolderFiles(directories.map { it.path }).map { asset ->
                MediaEntity(
                    id = asset.id,
                    name = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    videoLength = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    uri = asset.mediaUri,
                    width = asset.width,
                    height = asset.height,
                    stringDateModified = ImageUtils.formatDayMonthYear(asset.dateModified),
                    modifiedMonthAndYearString = ImageUtils.formatMonthYear(asset.dateModified),
                    mediaType = asset.mediaType,
                    bucketName = asset.bucketName
                )
            }
        }.await()
    }

    /**
     * Starts the image and video queries as two async children and puts images ahead of videos.
     * The sortedWith applied to the coroutineScope result then orders the combined list by
     * dateAdded, newest first. Both queries block, so whether they overlap depends on the
     * dispatcher of the calling coroutine.
     */
    suspend fun mergeMedia(): List<StorageMediaModel> = coroutineScope {
        val images = async { queryImages(false) }
        val videos = async { queryVideos(false) }

        images.await() + videos.await()
    }.sortedWith(EntryByValueComparator())

    /**
     * Same MediaEntity mapping as loadMedia, fed from queryAudios. videoLength therefore carries
     * the audio durations, and width and height are 0.
     */
    suspend fun loadDatabaseMedia(): List<MediaEntity> = coroutineScope {
        async {
            queryAudios().map { asset ->
                MediaEntity(
                    id = asset.id,
                    name = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    videoLength = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    uri = asset.mediaUri,
                    width = asset.width,
                    height = asset.height,
                    stringDateModified = ImageUtils.formatDayMonthYear(asset.dateModified),
                    modifiedMonthAndYearString = ImageUtils.formatMonthYear(asset.dateModified),
                    mediaType = asset.mediaType,
                    bucketName = asset.bucketName
                )
            }
        }.await()
    }

    /**
     * Same mapping over queryDocuments. bucketName is always empty and videoLength is always 0
     * here, because those rows carry no duration.
     */
    suspend fun loadCachedMedia(): List<MediaEntity> = coroutineScope {
        async {
            queryDocuments().map { asset ->
                MediaEntity(
                    id = asset.id,
                    name = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateAdded = asset.dateAdded,
                    dateModified = asset.dateModified,
                    videoLength = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    uri = asset.mediaUri,
                    width = asset.width,
                    height = asset.height,
                    stringDateModified = ImageUtils.formatDayMonthYear(asset.dateModified),
                    modifiedMonthAndYearString = ImageUtils.formatMonthYear(asset.dateModified),
                    mediaType = asset.mediaType,
                    bucketName = asset.bucketName
                )
            }
        }.await()
    }

    /**
     * Same mapping over queryDownloads. videoLength is the retriever's duration for videos that
     * could be read, and 0 for everything else.
     */
    suspend fun loadFallbackMedia(): List<MediaEntity> = coroutineScope {
        async {
            queryDownloads().map { asset ->
                MediaEntity(
                    id = asset.id,
                    name = asset.name,
                    asset.name,
                    path = asset.path,
                    size = asset.size,
                    dateModified = asset.dateModified,
                    dateAdded = asset.dateAdded,
                    videoLength = asset.videoDuration ?: 0L,
                    mimeType = asset.mimeType,
                    uri = asset.mediaUri,
                    width = asset.width,
                    height = asset.height,
                    stringDateModified = ImageUtils.formatDayMonthYear(asset.dateModified),
                    modifiedMonthAndYearString = ImageUtils.formatMonthYear(asset.dateModified),
                    mediaType = asset.mediaType,
                    bucketName = asset.bucketName,
                )
            }
        }.await()
    }

    /**
     * Orders by dateAdded, newest first, by comparing the second argument to the first. With
     * dateAdded values 2000 and 1000, compare returns 1000.compareTo(2000) = -1, so the newer item
     * sorts first. Equal dates return 0, and sortedWith is stable, so ties keep images ahead of
     * videos as mergeMedia joined them.
     */
    internal class EntryByValueComparator : Comparator<StorageMediaModel> {
        override fun compare(
            image1: StorageMediaModel,
            image2: StorageMediaModel
        ): Int {
            return image2.dateAdded.compareTo(image1.dateAdded)
        }
    }
}
