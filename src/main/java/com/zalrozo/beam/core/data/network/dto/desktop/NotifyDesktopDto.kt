/*
 * Reply holding a status string and the integer read from response_code.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyDesktopDto(
    val status: String,
    @Json(name = "response_code") val responseCode: Int
)
