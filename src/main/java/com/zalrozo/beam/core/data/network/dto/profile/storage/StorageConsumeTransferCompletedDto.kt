package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The response to a finished transfer's storage use: only its response code. */
@JsonClass(generateAdapter = true)
data class StorageConsumeTransferCompletedDto(
    @Json(name = "response_code")
    val responseCode: Int
)
