/*
 * Copies a media item's path, URI, bucket name and title into a new favorite record; its id and
 * favorite flag are not carried over.
 */
package app.favorite.data

import com.zalrozo.storage.engine.api.old.model.FavoriteEntity
import com.zalrozo.storage.engine.api.old.model.MediaEntity

fun MediaEntity.toFavoriteEntity(): FavoriteEntity =
    FavoriteEntity(
        path = path,
        uri = uri,
        bucketName = bucketName,
        title = title
    )
