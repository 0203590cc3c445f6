/*
 * Describes a JSON envelope with a required status code and message, plus an optional untyped data
 * map.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentInformationDto(
    @Json(name = "statusCode") val statusCode: Int,
    @Json(name = "message") val message: String,
    @Json(name = "data") val data: Map<*, *>?
)
