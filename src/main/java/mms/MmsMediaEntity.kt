package mms

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * A MediaEntity for one copied MMS part, under the names the MMS reader gives its columns: the
 * part's name, its copy's path, the video length, the album ("MMS") and the day and month headers.
 */
fun MediaEntity(
    id: Long,
    displayName: String,
    filePath: String,
    size: Long,
    dateAdded: Long,
    dateModified: Long,
    duration: Long,
    albumName: String,
    mediaType: Int,
    uri: String,
    mimeType: String,
    absolutePath: String,
    albumDay: String,
    albumMonth: String,
): MediaEntity = MediaEntity(
    id = id,
    name = displayName,
    title = filePath,
    size = size,
    dateAdded = dateAdded,
    dateModified = dateModified,
    videoLength = duration,
    mediaType = mediaType,
    mimeType = mimeType,
    uri = uri,
    bucketName = albumName,
    path = absolutePath,
    stringDateModified = albumDay,
    modifiedMonthAndYearString = albumMonth,
)
