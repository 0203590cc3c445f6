package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The in-app storage purchase response: only its response code. */
@JsonClass(generateAdapter = true)
data class AddInAppStorageDto(
    @Json(name = "response_code")
    val responseCode: Int
)
