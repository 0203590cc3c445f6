/*
 * Holds an event's name, module, trigger time and string parameters; when trigger_time or
 * parameters is absent, it defaults to 0 or an empty map.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventDto(
    @Json(name = "event_name")
    val name: String,
    @Json(name = "module")
    val module: String,
    @Json(name = "trigger_time")
    val timeStamp: Long = 0,
    @Json(name = "parameters")
    val parameters: Map<String, String> = emptyMap()
)
