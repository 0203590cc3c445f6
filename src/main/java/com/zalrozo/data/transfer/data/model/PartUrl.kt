/*
 * Pairs a part number with its signed URL; both fields are required in JSON.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartUrl(
    @Json(name = "partNumber") val partNumber: Int,
    @Json(name = "signedUrl") val signedUrl: String
)
