/*
 * Moshi model holding three required integer counts, total, success and failed, under JSON keys of
 * the same names.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompletionStats(
    @Json(name = "total")
    val total: Int,
    @Json(name = "success")
    val success: Int,
    @Json(name = "failed")
    val failed: Int,
)
