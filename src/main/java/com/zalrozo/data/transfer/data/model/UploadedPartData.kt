/*
 * Records one uploaded part by its number together with its etag string.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadedPartData(
    @Json(name = "partNumber") val partNumber: Int,
    @Json(name = "etag") val etag: String,
)
