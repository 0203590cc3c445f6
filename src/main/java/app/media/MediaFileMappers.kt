/*
 * Extension mappers that turn a FileDataSource into importer file models, each pairing the
 * source's local path with the path it had at the source.
 */
package app.media

import app.importer.ChatBackupFile
import app.importer.ChatBackupFileType
import app.importer.DocumentFile
import app.importer.MediaFile
import app.importer.MediaType2
import app.transfer.FileDataSource

internal fun FileDataSource.toTypedFile(pathAtSource: String, type: ChatBackupFileType) =
    ChatBackupFile(this.path, pathAtSource, type)

internal fun FileDataSource.toPathFile(pathAtSource: String) =
    DocumentFile(this.path, pathAtSource)

/**
 * Name, path and nameAtSource come from the data source, albums start empty, and the trailing
 * positional argument is passed as null.
 */
internal fun FileDataSource.toMediaFile(pathAtSource: String, mediaFileType: MediaType2) =
    MediaFile(
        this.name,
        this.path,
        emptyList(),
        mediaFileType = mediaFileType,
        pathAtSource = pathAtSource,
        nameAtSource = this.nameAtSource,
        null
    )
