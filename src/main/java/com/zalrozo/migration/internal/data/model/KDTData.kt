/*
 * Maps a JSON object with string-valued counters and times, a sent list of strings and a nullable
 * nested current_detail. Property names differ from keys; for example, name becomes capability.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KDTData(
    @Json(name="name") val capability: String,
    @Json(name="current") val current: String,
    @Json(name="total") val total: String,
    @Json(name="skipped") val skipped: String,
    @Json(name="start_time") val transferStartTime: String,
    @Json(name="status") val transferStatus: String,
    @Json(name="failed") val failed: String,
    @Json(name="sent") val details: List<String>,
    @Json(name="current_detail") val kdtCurrentDetail: KDTCurrentDetail?
    )
