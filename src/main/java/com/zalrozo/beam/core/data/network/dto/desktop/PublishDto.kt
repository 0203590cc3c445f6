/*
 * Publish reply with status, message and messageId strings, each bound to the JSON key of the same
 * name.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublishDto(
    @Json(name = "status") val status: String,
    @Json(name = "message") val message: String,
    @Json(name = "messageId") val messageId: String
)
