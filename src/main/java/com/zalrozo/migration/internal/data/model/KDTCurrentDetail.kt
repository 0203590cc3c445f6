/*
 * Holds the current_id string and current_size number from a JSON object, both required.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KDTCurrentDetail(
    @Json(name="current_id") val currentId: String,
    @Json(name="current_size") val currentSize: Long
)
