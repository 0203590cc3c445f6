/*
 * Moshi-mapped model pairing the integer under JSON key "response_code" with a "description"
 * string.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackupDto(
    @Json(name = "response_code") val success: Int,
    @Json(name = "description") val description: String
)
