/*
 * Holds one event's name, module and timestamp, which Moshi reads and writes under identical JSON
 * keys.
 */
package com.zalrozo.beam.core.util.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventItem(
    @Json(name = "name")
    val name: String,
    @Json(name = "module")
    val module: String,
    @Json(name = "timestamp")
    val timestamp: Long
)
