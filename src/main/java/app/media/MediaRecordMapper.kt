/*
 * Copies a Media into a MediaFile, with the media type supplied by the caller.
 */
package app.media

import app.importer.MediaFile
import app.importer.MediaType2
import app.transfer.Media

internal fun Media.toMediaRecord(type: MediaType2) =
    MediaFile(name, path, albums, type, pathAtSource, nameAtSource, lastModifiedDate)
