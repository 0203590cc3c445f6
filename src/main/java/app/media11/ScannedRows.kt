package app.media11

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/** The row with the thumbnail pass's hash as its hash value (media_table keeps one hash a row). */
fun MediaEntity.copy(id: Long, thumbnailHash: String): MediaEntity = copy(id = id, hashValue = thumbnailHash)
