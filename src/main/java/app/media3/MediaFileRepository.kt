/*
 * Reads and updates MediaStore's external files table through ContentResolverWrapper.
 * buildSelection turns a MediaCategory into a MEDIA_TYPE selection. queryFiles uses that selection
 * to list path, size and modified date, newest added first, mapping each row with mapToFile.
 * sumFileSizes adds up the SIZE column for the same selection, and updateFiles passes an update
 * straight through. Rows that fail to map are skipped instead of failing the whole query.
 */
package app.media3

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import cs.ContentResolverWrapper
import app.media2.MediaCategory
import app.media2.MediaFileInfo
import es.MediaRepository
import app.database.getLongByColumn
import app.database.getStringByColumn
import osversion.OsVersionChecker

class MediaFileRepository(
    @Suppress("unused")
    private val context: Context,
    private val contentResolver: ContentResolverWrapper,
    private val osVersionChecker: OsVersionChecker,
) : MediaRepository {

    override suspend fun queryFiles(
        category: MediaCategory,
    ): List<MediaFileInfo> =
        contentResolver.queryListSorted(
            uri = MediaStore.Files.getContentUri("external"),
            selection = category.buildSelection(),
            projections = arrayOf(
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
            ),
            sortOrder = "${MediaStore.MediaColumns.DATE_ADDED} DESC",
            transform = { cursor ->
                cursor.mapToFile()
            }
        )
            ?.filterIsInstance<MediaFileInfo>() ?: emptyList()

    /**
     * Returns the wrapper's update result, with selection and selectionArgs used unchanged as the
     * WHERE clause and its arguments.
     */
    override suspend fun updateFiles(
        uri: Uri,
        values: ContentValues,
        selection: String,
        selectionArgs: Array<String>?,
    ): Int =
        contentResolver.update(
            uri = uri,
            contentValue = values,
            where = selection,
            whereArgs = selectionArgs,
        )

    override suspend fun sumFileSizes(
        category: MediaCategory,
    ): Long? =
        contentResolver.queryList(
            uri = MediaStore.Files.getContentUri("external"),
            selection = category.buildSelection(),
            projections = arrayOf(
                MediaStore.MediaColumns.SIZE,
            ),
            transform = { cursor ->
                cursor.getLongByColumn(MediaStore.MediaColumns.SIZE)
            },
        )?.filterIsInstance<Long>()?.sum()

    private fun Cursor.mapToFile(): MediaFileInfo? =
        runCatching {
            val path = getStringByColumn(MediaStore.MediaColumns.DATA)
            val displayName = runCatching {
                getStringByColumn(MediaStore.MediaColumns.DISPLAY_NAME)
            }.getOrNull()
            val modifiedDate = runCatching {
                getLongByColumn(MediaStore.MediaColumns.DATE_MODIFIED)
            }.getOrNull()

            // If there is no display name, the name is the text after the last "/", so
            // "/sdcard/DCIM/a.jpg" gives "a.jpg". A modified date of 5 seconds becomes 5000
            // milliseconds.
            MediaFileInfo(
                name = displayName ?: path.split("/").last(),
                path = path,
                size = getLongByColumn(
                    MediaStore.MediaColumns.SIZE,
                ),
                // date_modified is stored in seconds
                lastModifiedDate = modifiedDate?.times(1000),
            )
        }
            .getOrNull()

    /**
     * Matches MEDIA_TYPE equal to MEDIA_TYPE_AUDIO; when includeMov is true it adds an OR clause
     * for any DISPLAY_NAME ending in ".mov".
     */
    private fun buildVideoSelection(includeMov: Boolean): String =
        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO}" +
            if (includeMov) {
                " OR ${MediaStore.Files.FileColumns.DISPLAY_NAME} like '%.mov'"
            } else {
                ""
            }

    private fun MediaCategory.buildSelection(): String {
        // Audio is matched with is because it carries includeMovExtension, while Photo and Video
        // are compared as single objects; each maps to one MEDIA_TYPE test.
        return when (this) {
            is MediaCategory.Audio -> {
                buildVideoSelection(
                    includeMov = includeMovExtension,
                )
            }

            MediaCategory.Photo -> {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
            }

            MediaCategory.Video -> {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            }
        }
    }
}
