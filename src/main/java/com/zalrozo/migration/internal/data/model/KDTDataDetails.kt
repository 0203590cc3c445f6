/*
 * Holds a detailId string and a current_size number from JSON, both required; the first key is
 * camelCase.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KDTDataDetails(
    @Json(name = "detailId") val detailId: String,
    @Json(name = "current_size") val currentSize: Long
)
