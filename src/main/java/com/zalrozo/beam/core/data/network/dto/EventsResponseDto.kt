/*
 * Holds a response's success code, unique user id and description, each required and non-null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EventsResponseDto(
    @Json(name = "success") val success: Int,
    @Json(name ="unique_user_id") val uniqueUserId: String,
    @Json(name = "description") val description: String,
)
