/*
 * Models a thumbnail as either an in-memory bitmap or a string path, each subtype fixing its JSON
 * type tag.
 */
package com.zalrozo.migration.model

import com.squareup.moshi.JsonClass

sealed class DataContentThumbnail (val type: String) {
    @JsonClass(generateAdapter = true)
    data class Bitmap(val bitmap: android.graphics.Bitmap?) : DataContentThumbnail("type_bitmap")

    @JsonClass(generateAdapter = true)
    data class Path(val path: String) : DataContentThumbnail("type_path")
}
