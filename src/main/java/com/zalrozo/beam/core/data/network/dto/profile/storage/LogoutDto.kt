package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The logout response: only its response code. A response without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class LogoutDto(
    @Json(name = "response_code")
    val responseCode: Int
)
