package com.zalrozo.migration.internal.data.model

import moshi.Json
import moshi.JsonClass

/**
 * The JSON key detailId is camelCase, unlike current_size.
 */
@JsonClass(generateAdapter = true)
data class KDTDataDetails(
    @Json(name = "detailId") val detailId: String,
    @Json(name = "current_size") val currentSize: Long
)
