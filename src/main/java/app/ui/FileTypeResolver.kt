/*
 * Maps a MIME type to a FileType by its top-level prefix, so "video/mp4" gives VIDEO while null or
 * unmatched types give FILE.
 */
package app.ui

import app.media.model.FileType

fun fromMimeType(mimeType : String?) : FileType{
   if(mimeType==null) return FileType.FILE
   if(mimeType.startsWith("image/")) return FileType.IMAGE
   if(mimeType.startsWith("video/")) return FileType.VIDEO
   if(mimeType.startsWith("audio/")) return FileType.AUDIO
   return FileType.FILE
}
