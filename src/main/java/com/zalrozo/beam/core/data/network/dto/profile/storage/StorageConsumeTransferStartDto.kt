/*
 * Holds a response code and a Long session identifier, both required and mapped from snake_case
 * keys.
 */
package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StorageConsumeTransferStartDto(
    @Json(name = "response_code")
    val responseCode: Int,
    @Json(name = "session_id")
    val sessionId: Long
)
