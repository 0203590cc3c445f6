/*
 * Response body with a required integer success code and a required description string.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentDto(
    @Json(name = "success")
    val success: Int,
    @Json(name = "description")
    val description: String,
)
