package com.zalrozo.beam.core.data.network.dto.profile.storage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The subscription linking response: only its response code. */
@JsonClass(generateAdapter = true)
data class LinkSubscriptionDto(
    @Json(name = "response_code")
    val responseCode: Int
)
