/*
 * Holds a required integer error code and an optional description.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorDto(
    @Json(name = "error_code") val errorCode: Int,
    @Json(name = "description") val description: String?
)
