/*
 * Moshi model of the transfer-estimation reply: an Int success flag and a list of Detail entries.
 * In each Detail only name is non-null; count, est_time and size_in_byte arrive as strings, and
 * estimated_time as an optional Long.
 */
package com.zalrozo.migration.capabilities.time

import com.squareup.moshi.Json as g_2
import com.squareup.moshi.JsonClass as i_2

@i_2(generateAdapter = true)
data class TimeEstimationResponse(
    @g_2(name = "success") val success: Int,
    @g_2(name = "detail") val detail: List<Detail>
) {
    @i_2(generateAdapter = true)
    data class Detail(
        @g_2(name = "count") val count: String?,
        @g_2(name = "est_time") val est_time: String?,
        @g_2(name = "name") val name: String,
        @g_2(name = "size_in_byte") val size_in_byte: String?,
        @g_2(name = "estimated_time") val estimatedTime: Long?
    )
}
